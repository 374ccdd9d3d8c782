package app.download;

import android.app.Activity;
import android.provider.Settings;

/**
 * Builds the expansion policy and the license checker, then starts the check with LicenseCallback.
 */
class LicenseCheckTask implements Runnable 
{
	final Activity activity;
	final DownloadController controller;

	LicenseCheckTask(DownloadController controller, Activity activity) 
	{
		this.controller = controller;
		this.activity = activity;
	}

	@Override
	public void run() 
	{
		String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		com.google.android.vending.licensing.APKExpansionPolicy library_checker = new com.google.android.vending.licensing.APKExpansionPolicy(activity, new com.google.android.vending.licensing.AESObfuscator(DownloadController.salt, activity.getPackageName(), deviceId));
		library_checker.a();
		
		String base64PublicKey = "YOUR_BASE64_PUBLIC_KEY";
	    com.google.android.vending.licensing.LicenseChecker mChecker = new com.google.android.vending.licensing.LicenseChecker(activity, library_checker, base64PublicKey);
	   
	    // Exceptions from checkAccess are swallowed.
	    try {
			mChecker.checkAccess( new LicenseCallback( this, library_checker));
		} catch (Exception e) {
		}
	}
}
