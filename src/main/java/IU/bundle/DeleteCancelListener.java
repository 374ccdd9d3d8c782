package IU.bundle;

import LORLEVIO.Manager.BmaManager;

import android.content.DialogInterface;

/**
 * A touch outside cancels the delete confirmation; it clears the selection and unlocks input as
 * Clear does.
 */
class DeleteCancelListener implements DialogInterface.OnCancelListener {

    final DeleteDialogTask screen;

    DeleteCancelListener(DeleteDialogTask deleteDialogTask) {
        super();
        screen = deleteDialogTask;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        screen.owner.selectedFiles.clear();
        screen.owner.gameLayer.resume();
        BmaManager.getInstance().dialog = null;
    }
}
