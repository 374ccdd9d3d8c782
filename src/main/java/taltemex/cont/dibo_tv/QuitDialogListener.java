/*
 * Dialog click handler that finishes the downloader activity for any button, as
 * CloseDialogListener does.
 */
package taltemex.cont.dibo_tv;

import android.content.DialogInterface;

class QuitDialogListener implements DialogInterface.OnClickListener
{
	final DownloaderActivity activity;
	
	QuitDialogListener(final DownloaderActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		this.activity.finish();
	}
}
