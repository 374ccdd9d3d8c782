/*
 * Shows a yes/no dialog with the alldownload_cancle message, at most one at a time. BmaManager's
 * shared dialog field acts as a slot that must be empty before a builder is created. Every
 * listener attached to the dialog is built from this task, so the positive path can reach the
 * owning DownloadOptionLayer.
 */
package IU.bundle;

import LORLEVIO.Manager.BmaManager;

import android.app.AlertDialog;

import taltemex.cont.dibo_tv.R;

import org.cocos2d.nodes.CCDirector;

class CancelDialogTask implements Runnable
{
	final DownloadOptionLayer owner;

 
    CancelDialogTask(DownloadOptionLayer owner)
    {
    	this.owner = owner;
    }

    public void run()
    {
        // When a dialog already holds the slot, run does nothing, so repeated posts never stack
        // dialogs.
        if(BmaManager.getInstance().is_Null(BmaManager.getInstance().dialog))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
            // Claims the slot before showing; each button, the back key and a touch outside clear it again.
            BmaManager.getInstance().dialog = builder;
            builder.setMessage(R.string.alldownload_cancle).setPositiveButton(R.string.yes, new CancelAllConfirmListener(this)).setNegativeButton(R.string.no, new CancelAllDismissListener(this));
            builder.setOnKeyListener(new CancelAllBackKeyListener(this));
            builder.setOnCancelListener(new SlotCancelListener());
            builder.show();
        }
    }
}
