/*
 * Clears the shared dialog slot in BmaManager when the back key reaches the cancel-all dialog. It
 * returns false for every key, so the event is never consumed and the dialog's default key
 * handling still runs.
 */
package IU.bundle;

import LORLEVIO.Manager.BmaManager;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelAllBackKeyListener implements DialogInterface.OnKeyListener
{
	final CancelDialogTask task;

 
    CancelAllBackKeyListener(CancelDialogTask task)
    {
    	this.task = task;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        switch(keyCode)
        {
		case KeyEvent.KEYCODE_BACK:
            BmaManager.getInstance().dialog = null;
            break;
		default:
			break;
        }

        return false;
    }
}
