/*
 * Shows an OK/Cancel dialog with the deletefiles message. It is guarded by the same BmaManager
 * dialog slot as the cancel-all dialog, so only one of them can be open at a time. The slot is
 * filled before show(), and every listener on the dialog receives this task.
 */
package IU.bundle;

import LORLEVIO.Manager.BmaManager;

import android.app.AlertDialog;

import taltemex.cont.dibo_tv.R;

import org.cocos2d.nodes.CCDirector;

class DeleteDialogTask implements Runnable
{
	final DownloadOptionLayer owner;

 
    DeleteDialogTask(DownloadOptionLayer owner)
    {
    	this.owner = owner;
    }

    public void run()
    {
        if(BmaManager.getInstance().is_Null(BmaManager.getInstance().dialog))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
            BmaManager.getInstance().dialog = builder;
            builder.setMessage(R.string.deletefiles).setPositiveButton(R.string.ok, new DialogOkListener(this)).setNegativeButton(R.string.cancel, new DialogClearListener(this));
            builder.setOnKeyListener(new BackKeyListener(this));
            // The same DialogClearListener type serves both the Cancel button and a cancel of the
            // whole dialog.
            builder.setOnCancelListener(new DialogClearListener(this));
            builder.show();
        }
    }
}
