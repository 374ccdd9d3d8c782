/*
 * Runs on the UI thread through runOnUiThread and shows a non-cancelable install error dialog
 * whose only button closes the controller's activity.
 */
package app.download;

import android.app.AlertDialog;

class InstallErrorDialogTask implements Runnable 
{
	final LicenseCallback callback;

	InstallErrorDialogTask(LicenseCallback callback) 
	{
		this.callback = callback;
	}

	@Override
	public void run() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(callback.task.activity);
		builder.setMessage("INSTALL ERROR");
		builder.setCancelable(false);
		builder.setNegativeButton("OK", new FinishClickListener(callback.task.controller));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
