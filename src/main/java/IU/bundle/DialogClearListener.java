package IU.bundle;

import LORLEVIO.Manager.BmaManager;

import android.content.DialogInterface;

/**
 * Clear empties the owner's selected files and unlocks input. It also clears the dialog reference.
 * A touch outside cancels the confirmation and does the same.
 */
class DialogClearListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    final DeleteDialogTask screen;

    DialogClearListener(DeleteDialogTask deleteDialogTask) {
        super();
        screen = deleteDialogTask;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichbutton) {

        screen.owner.selectedFiles.clear();
        screen.owner.gameLayer.resume();
        BmaManager.getInstance().dialog = null;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
