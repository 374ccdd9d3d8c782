/*
 * Handles the confirming button: it calls resetKidsLock on the owner, pauses the game layer and
 * clears the shared dialog reference.
 */
package IU.bundle;

import LORLEVIO.Manager.BmaManager;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {

    final DeleteDialogTask screen;

    DialogOkListener(DeleteDialogTask deleteDialogTask) {
        super();
        screen = deleteDialogTask;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichbutton) {
        screen.owner.resetKidsLock();
        screen.owner.gameLayer.pause();
        BmaManager.getInstance().dialog = null;

    }
}
