/*
 * Dialog button handler that closes the controller's activity; the network-error and install-error
 * dialogs use it.
 */
package app.download;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener 
{
	final DownloadController controller;

	FinishClickListener( DownloadController controller) 
	{
		this.controller = controller;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		controller.activity.finish();
	}
}
