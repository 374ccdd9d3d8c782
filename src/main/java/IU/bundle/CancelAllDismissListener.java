/*
 * Handles the negative button of the cancel-all dialog by dismissing it and emptying BmaManager's
 * dialog slot, without notifying the owning layer.
 */
package IU.bundle;

import LORLEVIO.Manager.BmaManager;

import android.content.DialogInterface;

class CancelAllDismissListener implements DialogInterface.OnClickListener
{
	final CancelDialogTask task;

 
    CancelAllDismissListener(CancelDialogTask task)
    {
    	this.task = task;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        BmaManager.getInstance().dialog = null;
    }
}
