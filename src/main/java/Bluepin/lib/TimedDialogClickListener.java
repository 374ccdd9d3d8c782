/*
 * Handles a click on a dialog with a timer: it cancels the timer and its task when they are
 * present, then returns 1 with the dialog's TAG.
 */
package Bluepin.lib;

import android.content.DialogInterface;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

class TimedDialogClickListener implements DialogInterface.OnClickListener {
	final DialogMessageHandler host;
	final Timer timer;
	final TimerTask task;
	final Bundle args;

	TimedDialogClickListener(DialogMessageHandler host, Timer timer,
			TimerTask task, Bundle args) {
		this.host = host;
		this.timer = timer;
		this.task = task;
		this.args = args;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (timer != null)
			timer.cancel();

		if (task != null)
			task.cancel();

		// The flag is set so the dismiss callback that follows does not report a second result.
		NDKActivityHandler.al_dlg_onclick = true;
		NativeMethod.returnMessage(args.getInt("TAG"), 1);
	}
}
