/*
 * Negative-button handler for the download-all prompt: it closes the dialog explicitly and frees
 * the slot, and starts no downloads.
 */
package IU.bundle;

import LORLEVIO.Manager.BmaManager;

import android.content.DialogInterface;

class DownloadAllNoListener implements DialogInterface.OnClickListener {
    final DownloadAllDialog outer;

    DownloadAllNoListener(DownloadAllDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BmaManager.getInstance().dialog = null;
    }
}
