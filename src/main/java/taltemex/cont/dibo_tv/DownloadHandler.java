/*
 * Handles every message the same way: it dismisses whichever download and progress dialogs exist,
 * starts the container activity and finishes the downloader.
 */
package taltemex.cont.dibo_tv;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler
{
	final DownloaderActivity activity;
	
	DownloadHandler(final DownloaderActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if(activity.downloadDialog != null)
		{
			activity.downloadDialog.dismiss();
		}
		if(activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
		Intent intent = new Intent(activity.getApplicationContext(), ContainerActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
	
}
