/*
 * Maps DownloadStatus result codes onto one BundleItemView. Progress code 1111 moves the bar.
 * Completion codes 1000 and 2000 hide the bar and restore the play button's white tint. The listed
 * error codes either call the task's onDataReady or reset and re-attach the download.
 */
package IU.bundle;

import LORLEVIO.Util.DownloadStatus;

import org.cocos2d.types.ccColor3B;

class DownloadListener implements LORLEVIO.Util.DownloadListener {
    final BundleItemView outer;

    DownloadListener(BundleItemView outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete(DownloadStatus status) {
        switch (status.getResultCode()) {
            case 1000:
                outer.progressBar.setPercentage(0f);
                outer.progressBar.setVisible(false);
                outer.playButton.setColor(ccColor3B.ccc3(255, 255, 255));
                break;
            case 2000:
                outer.setPaused(false);
                // Code 2000 also clears the paused flag and sets state 3 before the buttons are
                // redrawn and the download is re-attached.
                outer.changeState(3);
                outer.updateButtons();
                outer.reattachDownload();
                outer.progressBar.setPercentage(0f);
                outer.progressBar.setVisible(false);
                outer.playButton.setColor(ccColor3B.ccc3(255, 255, 255));
                break;
        }
    }

    @Override
    public void onError(DownloadStatus status) {
        switch (status.getResultCode()) {
            case -2022:
            case 1122:
                // While the task still reports downloading, it gets onDataReady with the page
                // owner; otherwise the item resets itself and re-attaches its download.
                if (outer.downloadTask.isDownloading()) {
                    outer.downloadTask.onDataReady(outer.owner);
                } else {
                    outer.resetDownload();
                    outer.reattachDownload();
                }
                break;
            case -2000:
            case -1001:
                if (outer.downloadTask.isDownloading()) {
                    outer.downloadTask.onDataReady(outer.owner);
                } else {
                    outer.resetDownload();
                    outer.reattachDownload();
                }
                break;
        }

        // Runs after every error code, whether listed or not.
        outer.progressBar.setVisible(false);
        outer.progressBar.setPercentage(0f);
        outer.playButton.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    @Override
    public void onProgress(DownloadStatus status) {
        switch (status.getResultCode()) {
            case 1111:
                // The cast truncates, so a ratio of 0.999 shows 99, not 100.
                int dlPercent = (int) (status.getDownloadedMb() / status.getTotalMb() * 100.0f);
                outer.progressBar.setPercentage(dlPercent);
                break;
        }
    }
}
