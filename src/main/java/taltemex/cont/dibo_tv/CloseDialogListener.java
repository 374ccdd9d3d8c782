/*
 * Dialog click handler that finishes the downloader activity for any button, ignoring which one
 * was pressed.
 */
package taltemex.cont.dibo_tv;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener 
{
	final DownloaderActivity activity;
	
	CloseDialogListener(final DownloaderActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		this.activity.finish();
	}
}
