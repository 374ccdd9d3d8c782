/*
 * Handles the positive button of the cancel-all dialog: it passes null to the owning layer's
 * delegate through onDataReady, then empties BmaManager's dialog slot so a later dialog can open.
 */
package IU.bundle;

import LORLEVIO.Manager.BmaManager;

import android.content.DialogInterface;

class CancelAllConfirmListener implements DialogInterface.OnClickListener
{
	final CancelDialogTask task;

 
    CancelAllConfirmListener(CancelDialogTask task)
    {
    	this.task = task;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    	this.task.owner.delegate.onDataReady(null);
        BmaManager.getInstance().dialog = null;
    }
}
