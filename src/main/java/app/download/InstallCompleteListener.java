/*
 * Maps download events onto the controller's loading dialog. Progress codes update its text with a
 * percentage, stop and error codes set a status and dismiss it, and code 2000 renames the finished
 * file and opens ContainerActivity.
 */
package app.download;

import android.content.Intent;

import taltemex.cont.dibo_tv.ContainerActivity;
import taltemex.cont.dibo_tv.R;

import java.io.File;

class InstallCompleteListener implements DownloadListener 
{
	final DownloadController controller;

	InstallCompleteListener(DownloadController controller) 
	{
		this.controller = controller;
	}

	@Override
	public void onResult(DownloadProgress result) 
	{
		String msg = "";
		switch (result.getCode()) {
		case -2000:
			msg = "INTALL EROOR";
			break;
		case -2022:
			msg = "INSTALL_STOP";
			break;
		case -1001:
			msg = "DOWNLOAD EROOR";
			// Only download errors show the network dialog; the other codes just set the status
			// string.
			controller.showNetworkError();
		   	break;
		case 1122:
			msg = "DOWNLOAD STOP";
			break;
		default:
		}
		
		controller.progressDialog.updateMessage( msg);
	  	controller.progressDialog.dismiss();
	}

	@Override
	public void onProgress(DownloadProgress result) 
	{
		int code = result.getCode();
		switch (code) 
		{
		case 1111:
			controller.progressDialog.updateMessage( controller.activity.getString(R.string.downloading_message) + "(" + (int)( result.getProgress() / result.getTotal() * 100) + "%)");
			break;
		case 2111:
			int progress = (int)( result.getProgress() / result.getTotal() * 100);
		  	// Install progress is capped because the byte count is of unzipped data while the
		  	// total is the archive size.
		  	if(progress > 100) progress = 100;
		  	controller.progressDialog.updateMessage( controller.activity.getString(R.string.Install_message) + "(" + progress + "%)");
			break;
		default:
		}
	}

	@Override
	public void onComplete(DownloadProgress result) 
	{
		int code = result.getCode();
		switch (code) 
		{
		case 2000:
			if(!controller.installed)
			{
				// replace changes every ".tmp" in the path; for example "main.obb.tmp" becomes
				// "main.obb".
				String toFile = result.getFilePath().replace(".tmp", "");
			    File tmp = new File(result.getFilePath());
			    File dest = new File(toFile);
			    
			    tmp.renameTo(dest);

			   	controller.progressDialog.dismiss();
			   	
			   	Intent intent = new Intent( controller.activity.getApplicationContext(), ContainerActivity.class);
				controller.activity.startActivity(intent);
				controller.activity.finish();
				
				controller.installed = true;
			}
		  	break;
		default: 
		}
	}
}
