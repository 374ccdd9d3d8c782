/*
 * Starts the licence check that leads to expansion-file downloads and owns the UI around it: a
 * loading dialog shown at construction, a DownloadHandler whose events go to an
 * InstallCompleteListener, and a network-error dialog. checkLicense posts the check to the main
 * looper, so it runs after the constructor returns.
 */
package app.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import taltemex.cont.dibo_tv.R;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;

public class DownloadController 
{
	AlertDialog errorDialog = null;
	Activity activity;
	public LoadingDialog progressDialog;
	public DownloadHandler downloader;
	/**
	 * Set after the first completion so that a repeated code 2000 does not rename files or start
	 * the next activity again.
	 */
	public boolean installed = false;
	
	// Generate your own 20 random bytes, and put them here.
    static final byte[] salt = new byte[] { 
    	  0, 0, 0, 0, 0, 0,
          0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
          0 
    };
	
    public DownloadController(Activity activity)
    {
		this.activity = activity;
		this.progressDialog = LoadingDialog.create(activity, activity.getString(R.string.Please_wait), null);
		this.downloader = new DownloadHandler( activity);
		this.downloader.setListener(new InstallCompleteListener(this));
		
    	checkLicense(this.activity);
    }
    
    /**
     * Same setup, but the licence check runs only when asked; otherwise the caller must call
     * checkLicense.
     */
    public DownloadController(Activity activity, boolean startLicenseCheck)
    {
		this.activity = activity;
		this.progressDialog = LoadingDialog.create(activity, activity.getString(R.string.Please_wait), null);
		this.downloader = new DownloadHandler( activity);
		this.downloader.setListener(new InstallCompleteListener(this));
		
		if(startLicenseCheck) checkLicense(this.activity);
    }
    
    final void showNetworkError()
	{
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	        builder.setMessage( R.string.network_check_2 )
	        .setCancelable(false)
	        .setPositiveButton( activity.getString(R.string.ok), new FinishClickListener(this));
	        
        	errorDialog = builder.create();
        	errorDialog.setTitle(activity.getString(R.string.Network_connection_Error));
        	errorDialog.setIcon(R.drawable.icon);
        	errorDialog.show();
		}
		catch (Exception e) {
		}
	}

	public void checkLicense(Activity activity)
    {
		Context ct = activity.getApplicationContext();
        final LicenseCheckTask task = new LicenseCheckTask( DownloadController.this, activity);
        new Handler( ct.getMainLooper()).post(task);
    }
    
    /**
     * Returns true when a download is needed. Any file at the save name is deleted first, so false
     * comes only if doesFileExist still finds a file of this size.
     */
    public boolean downloadFile(String unitStr, long size)
    {
    	boolean ret = true;
    	
		String savePath = Helpers.generateSaveFileName(activity, unitStr);
        File saveFile = new File(savePath);
        if(saveFile.exists()) saveFile.delete();
        
        if(Helpers.doesFileExist(activity, unitStr, size, true))	ret = false;
            
    	return ret;
    }

}
