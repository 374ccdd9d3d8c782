/*
 * Positive-button handler for the download-all prompt: it has the owning PageManager queue and
 * start its eligible items, then frees the dialog slot.
 */
package IU.bundle;

import LORLEVIO.Manager.BmaManager;

import android.content.DialogInterface;

class DownloadAllConfirmListener implements DialogInterface.OnClickListener {
    final DownloadAllDialog outer;

    DownloadAllConfirmListener(DownloadAllDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.owner.resumeDownloads();
        BmaManager.getInstance().dialog = null;
    }
}
