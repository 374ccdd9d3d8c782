package IU.bundle;

import LORLEVIO.Manager.BmaManager;

import android.content.DialogInterface;

/**
 * A touch outside cancels a prompt without a button or the back key; this frees the shared dialog
 * slot then too.
 */
class SlotCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        // Also runs when back cancels the dialog, so the slot may be cleared twice.
        BmaManager.getInstance().dialog = null;
    }
}
