/*
 * Activity that, once created, builds a DownloadHandler bound to itself and then calls run() on a
 * new DownloadTask, passing the activity as both arguments. The rest of the class gives helpers
 * for that flow. Two of them are checks: an active connected network, and at least one Google
 * account. The other two show non-cancelable error dialogs and keep each in downloadDialog.
 */
package taltemex.cont.dibo_tv;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher: opens the container when the expansion data is in place, otherwise extracts or
 * downloads it behind the licence check.
 */
public class DownloaderActivity extends Activity
{
	/**
	 * Static, so these values are shared by every instance and survive the activity being
	 * recreated within the same process.
	 */
	static int mainVersion = 1;
	static long mainFileSize = 0L;
	
	/** The expansion data unpacks into the external cache dir; this is its marker. */
	String expansionPath = "/";
	String expansionFileName = "Main";
	String fileName = null;
	
	/**
	 * Assigned in onCreate before the task runs, and stays null until then.
	 */
	Handler messageHandler = null;
	/**
	 * Holds whichever error dialog was shown last; showing the other one replaces the reference.
	 */
	Dialog downloadDialog = null;
	Dialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Built before the task runs, so messageHandler is already set when anything reached from
		// run() reads it.
		messageHandler = new DownloadHandler(this);
		new DownloadTask(this, this).run();
	}
	
	boolean isNetworkConnected()
	{
		// getActiveNetworkInfo returns null when no network is active. The null check turns that
		// into false, and a network that is still connecting also gives false.
		NetworkInfo info = ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
	
	boolean hasGoogleAccount()
	{
		// getAccountsByType returns an empty array rather than null when none match, so a device
		// with zero Google accounts gives false.
		return AccountManager.get(this).getAccountsByType("com.google").length > 0;
	}
	
	void showNetworkError()
	{
		// Back cannot dismiss this dialog, so its OK button is the only exit. That button goes to
		// CloseDialogListener, while the account error uses QuitDialogListener.
		downloadDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.Network_connection_Error)
			.setMessage(R.string.network_check_2)
			.setCancelable(false)
			.setPositiveButton(R.string.ok, new CloseDialogListener(this))
			.show();
	}
	
	void showAccountError()
	{
		// This dialog has a message but no title, unlike the network error.
		downloadDialog = new AlertDialog.Builder(this)
			.setMessage(R.string.google_account)
			.setCancelable(false)
			.setPositiveButton(R.string.ok, new QuitDialogListener(this))
			.show();
	}
}
