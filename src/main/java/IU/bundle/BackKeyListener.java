/*
 * Handles the Back key on the delete dialog by emptying the owner's selected files, resuming the
 * game layer and clearing the shared dialog reference. It returns false so the dialog's default
 * key handling still runs.
 */
package IU.bundle;

import LORLEVIO.Manager.BmaManager;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final DeleteDialogTask screen;

    BackKeyListener(DeleteDialogTask deleteDialogTask) {
        super();
        screen = deleteDialogTask;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode,
            final KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                screen.owner.selectedFiles.clear();

                screen.owner.gameLayer.resume();
                BmaManager.getInstance().dialog = null;
                break;
        }
        return false;
    }
}
