/*
 * Kills the app process when the user confirms leaving the install; the activity finish after it
 * may not get to run.
 */
package app.download;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final LoadingDialog dialog;

	ExitClickListener(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		android.os.Process.killProcess(android.os.Process.myPid());
		this.dialog.activity.finish();
	}
}
