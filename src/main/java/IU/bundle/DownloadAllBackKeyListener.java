/*
 * Frees the shared BmaManager dialog slot when back is pressed on the download-all prompt, so
 * DownloadAllDialog.run can show it again later.
 */
package IU.bundle;

import LORLEVIO.Manager.BmaManager;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DownloadAllBackKeyListener implements DialogInterface.OnKeyListener {
    final DownloadAllDialog outer;

    DownloadAllBackKeyListener(DownloadAllDialog outer) {
        this.outer = outer;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                BmaManager.getInstance().dialog = null;
                break;
        }
        // Returns false so the dialog still handles back itself.
        return false;
    }
}
