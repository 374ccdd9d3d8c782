/*
 * Runs the confirmed deletion. Messages 9 and 10 to the main handler bracket the work; in between,
 * the listener (if set) deletes the layer's selected files and the delete marks are reset.
 */
package IU.bundle;

import LORLEVIO.Util.AppState;

class DeleteMarkedTask implements Runnable {

    final DownloadOptionLayer screen;

    DeleteMarkedTask(DownloadOptionLayer downloadOptionLayer) {
        super();
        screen = downloadOptionLayer;
    }

    @Override
    public void run() {
        AppState.getInstance().container.mainHandler.sendEmptyMessage(9);

        if (screen.listener != null) {
            screen.listener.deleteMarked(screen.selectedFiles);
        }

        screen.resetDeleteImage();

        AppState.getInstance().container.mainHandler.sendEmptyMessage(10);
    }
}
