package Bluepin.lib;

import android.os.Bundle;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Closes a type-0 dialog after its delay and reports result 1 for its TAG. It acts only if the
 * dialog is still showing, and reports only if it closed it.
 */
class DismissDialogTimerTask extends TimerTask {
	final DialogMessageHandler handler; 
	final Timer timer;
	final Bundle bundle;
	
	DismissDialogTimerTask(DialogMessageHandler handler, Timer timer, Bundle bundle) {
		super();
		this.handler = handler;
		this.timer = timer;
		this.bundle = bundle;
	}
	@Override
	public void run() {
		if(NDKActivityHandler.al_dlg != null && NDKActivityHandler.al_dlg.isShowing())
		{	
			try {
				if(NDKActivityHandler.al_dlg != null){
					// The dialog is closed only if it is still type 0, so a newer dialog of
					// another type is left open.
					if(NDKActivityHandler.currentBtnType == NDKVarDefine.BUTTON_TYPE_YES){
						NDKActivityHandler.al_dlg.dismiss();
						NDKActivityHandler.al_dlg = null;
					}
				}
				
				if(timer != null)
        			timer.cancel();  // kill the timer, only want to catch one

				// Cancels the timer and this task so the reply is sent at most once.
				cancel();
				if(NDKActivityHandler.al_dlg == null && bundle.getInt("TAG") != NDKVarDefine.NORETURNMSGTAG){
					NDKActivityHandler.al_dlg_onclick = true;
					NativeMethod.returnMessage(bundle.getInt("TAG"), 1);
				}
			} catch(Exception e) {
				Log.d("TIMER ERRER", e.getMessage());
				if(timer != null)
					timer.cancel();  // kill the timer, only want to catch one
				// Even on error, the reply is still sent so native code is not left waiting.
				if(bundle.getInt("TAG") != NDKVarDefine.NORETURNMSGTAG){
					NDKActivityHandler.al_dlg_onclick = true;
					NativeMethod.returnMessage(bundle.getInt("TAG"), 1);
				}
			} 
		}
	}
};
