/*
 * Negative-button handler for the cancel-download prompt: it only frees the shared BmaManager
 * dialog slot and leaves the download untouched.
 */
package IU.bundle;

import LORLEVIO.Manager.BmaManager;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener {
    final CancelDownloadDialog outer;

    CancelDismissListener(CancelDownloadDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BmaManager.getInstance().dialog = null;
    }
}
