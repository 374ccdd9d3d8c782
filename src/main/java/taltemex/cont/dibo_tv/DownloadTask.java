/*
 * Decides how the downloader gets its expansion content. A saved expansion file is unzipped on a
 * background thread, and already extracted content opens the container at once. Otherwise a
 * download is made ready, which first needs a network and a Google account. A leftover .tmp file
 * of the expected size is renamed so it counts as the finished file.
 */
package taltemex.cont.dibo_tv;

import android.app.Activity;
import android.content.Intent;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;

import app.download.DownloadController;

/**
 * 다운로드를 처리하는 클래스
 *
 */

class DownloadTask implements Runnable
{
	final DownloaderActivity activity;
	private final Activity hostActivity;
	
	DownloadTask(final DownloaderActivity activity, final Activity hostActivity)
	{
		this.activity = activity;
		this.hostActivity = hostActivity;
	}
	
	@Override
	public void run()
	{
		// If this path in the external cache exists, the container opens without any unzip.
		String app_path = activity.getApplication().getExternalCacheDir() + activity.expansionPath + activity.expansionFileName;

		activity.fileName = Helpers.getExpansionAPKFileName(hostActivity, true, DownloaderActivity.mainVersion);
		final String saveFilePath = Helpers.generateSaveFileName(hostActivity, activity.fileName);
		File saveFile = new File(saveFilePath);
		
		if(saveFile.exists())
		{
			DownloadController downloader = new DownloadController(hostActivity, false);
			new ExtractThread(this, downloader, saveFilePath, hostActivity).start();
		}
		else if(new File(app_path).exists())
		{
			Intent intent = new Intent(activity.getApplicationContext(), ContainerActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
		else
		{
			if(!activity.isNetworkConnected())
			{
				activity.showNetworkError();
			}
			else if(!activity.hasGoogleAccount())
			{
				activity.showAccountError();
			}
			else
			{
				boolean checkExistFile = Helpers.doesFileExist(hostActivity, activity.fileName, DownloaderActivity.mainFileSize, false);
				// The rename's result decides whether the file now counts as present.
				if(Helpers.doesFileExist(hostActivity, activity.fileName + ".tmp", DownloaderActivity.mainFileSize, false))
				{
					final String filePath = Helpers.getSaveFilePath(hostActivity) + "/" + activity.fileName;
					final String newFilePath = filePath.replace(".tmp", "");
					File oldFile = new File(Helpers.getSaveFilePath(hostActivity), activity.fileName + ".tmp");
					File newFile = new File(newFilePath);
					
					checkExistFile = oldFile.renameTo(newFile);
				}
				
				// With no usable file, a new DownloadController is created; with one, CompleteTask
				// posts message 0 from a new thread.
				if(!checkExistFile)
				{
					@SuppressWarnings("unused")
					DownloadController downloader = new DownloadController(hostActivity);
				}
				else
				{
					new Thread(new CompleteTask(this)).start();
				}
			}
		}
	}
}
