/*
 * Acts on the licensing result. When access is allowed, it walks the expansion files the policy
 * reports and starts a download for each one that downloadFile says is needed. When access is
 * denied or an error occurs, it dismisses the loading dialog and shows the install error dialog.
 */
package app.download;

import Bluepin.lib.WakeLockManager;

import com.google.android.vending.expansion.downloader.Helpers;

class LicenseCallback implements com.google.android.vending.licensing.LicenseCheckerCallback 
{
	final LicenseCheckTask task;
	private final com.google.android.vending.licensing.APKExpansionPolicy checker;

	LicenseCallback(LicenseCheckTask controller, com.google.android.vending.licensing.APKExpansionPolicy checker) 
	{
		this.task = controller;
		this.checker = checker;
	}

	@Override
	public void allow(int reason) 
	{
		int count = checker.getExpansionURLCount();
		if( count != 0)
		{
			for(int index = 0; index < count; index++)
			{
				String unit = checker.getExpansionFileName(index);
				
				if(unit != null)
				{
					long size = checker.getExpansionFileSize(index);
					String serverStr = checker.getExpansionURL(index);
					
					boolean ret = task.controller.downloadFile(unit, size);
							
					if(ret)
					{
						if(WakeLockManager.getinsnace() != null) WakeLockManager.getinsnace().sendMessage( WakeLockManager.KEEP_SCREEN_ON);
						// The file is saved under the unit name plus ".tmp", which the completion
						// step strips again.
						task.controller.downloader.startDownload( Helpers.getSaveFilePath(task.activity), unit + ".tmp", serverStr);
					}
				}
			}
		}
	}

	@Override
	public void dontAllow(int reason) 
	{
		try {
		task.controller.progressDialog.dismiss();
		switch (reason) 
		{
		default :
			task.activity.runOnUiThread(new InstallErrorDialogTask( LicenseCallback.this));
		}
		} catch (Exception e) {
		}
	}

	@Override
	public void applicationError(int reason) 
	{
		task.controller.progressDialog.dismiss();
		task.activity.runOnUiThread( new InstallErrorDialogTask( LicenseCallback.this));
	}
}
