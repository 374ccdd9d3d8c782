/*
 * Unzips the saved expansion file into the external cache directory on its own thread, so the
 * caller's thread is not held while DownloadController's unzip runs.
 */
package taltemex.cont.dibo_tv;

import android.app.Activity;

import app.download.DownloadController;

class ExtractThread extends Thread
{
	private final DownloadController downloader;
	private final String filePath;
	private final Activity hostActivity;
	
	final DownloadTask task;
	
	ExtractThread(final DownloadTask task, final DownloadController downloader, final String filePath, final Activity hostActivity)
	{
		super();
		
		this.task = task;
		this.downloader = downloader;
		this.filePath = filePath;
		this.hostActivity = hostActivity;
	}
	
	@Override
	public void run()
	{
		this.downloader.downloader.unzip(this.filePath, hostActivity.getApplication().getExternalCacheDir() + "/");
	}
	
}
