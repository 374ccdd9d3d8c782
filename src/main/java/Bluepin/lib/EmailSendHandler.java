/*
 * Builds and starts a support email from a bundle holding EMAIL, SUBJECT, FILEPATH and UUID. The
 * HTML body lists the OS release, app version, device model, locale, active network type, free
 * external storage and an optional market line, then the UUID. When the recipient contains
 * "helpdesk", the file at FILEPATH is rewritten, copied into the body line by line and attached.
 * The send intent goes to a matching mail client when one is found, and a toast reports any
 * failure to start it.
 */
package Bluepin.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.Html;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

final class EmailSendHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		String email_content = "";

		Bundle b = msg.getData();

		String userhistory = b.getString("FILEPATH");
		String uuid = b.getString("UUID");

		// The network type stays empty when there is no connectivity service or no active network.
		ConnectivityManager connec = (ConnectivityManager) NDKActivity.BSC_Activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		String acNetworkInfo = "";
		if (connec != null && connec.getActiveNetworkInfo() != null) {
			acNetworkInfo = connec.getActiveNetworkInfo().getTypeName();
		}

		StatFs stats = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// The cast to long comes before the multiply so the product can't overflow int. For
		// example, 1,000,000 free blocks of 4096 bytes give 4,096,000,000, which is beyond
		// Integer.MAX_VALUE.
		long sdAvailSize = (long) stats.getFreeBlocks()
				* stats.getBlockSize();

		PackageInfo pInfo = null;

		try {
			pInfo = NDKActivity.BSC_Activity.getPackageManager()
					.getPackageInfo(NDKActivity.BSC_Activity.getPackageName(),
							0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		email_content += "<br/>VERSION : " + Build.VERSION.RELEASE;
		email_content += "<br/>APKVersion : " + pInfo.versionName;
		email_content += "<br/>Device : " + Build.MODEL;
		email_content += "<br/>Contry : "
				+ NDKActivity.BSC_Activity.getResources().getConfiguration().locale
						.toString();
		email_content += "<br/>NetworkState : " + acNetworkInfo;
		email_content += "<br/>AvailableStorage : " + sdAvailSize;

		// Only codes 2 and 4 add a Market line; any other code adds none.
		if (NDKActivity.getmarketcode() == 2)
			email_content += "<br/>Market : GOOGLE";
		else if (NDKActivity.getmarketcode() == 4)
			email_content += "<br/>Market : AMAZON";

		email_content += "<br/>CS-CODE : " + uuid;
		email_content += "<br/><br/><br/><br/><br/><br/>";

		FileInputStream fis = null;
		// EMAIL must be present here, since contains is called on its value.
		if (b.getString("EMAIL").contains("helpdesk")) {
			try {
				// A failed rewrite is noted in the body, but the file is still read.
				FileWriteRead.ReWrite_userhistory(userhistory, 294);

			} catch (Exception e1) {

				email_content += "<br/>reWrite_Error<br/>";
			}
			try {
				// fis stays null if the file is missing, and that also skips the attachment below.
				fis = new FileInputStream(userhistory);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			if (fis != null) {
				try {
					BufferedReader bf = new BufferedReader(
							new InputStreamReader(fis));
					String tmp = "";
					int i = 0;
					try {
						// after 294 lines, stop at the first empty line
						while ((tmp = bf.readLine()) != null) {
							email_content += tmp + "<br />";
							if (++i >= 294)
								if (tmp.equals(""))
									break;
						}

					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (Exception e_extract) {
					email_content += "<br/> buffer read error <br/>";

				}
			}

			email_content += "<br/><br/><br/><br/><br/><br/><br/><br/><br/><br/>";

		}

		final Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");

		// Lists every activity that accepts the plain-text send intent.
		List<ResolveInfo> resInfo = NDKActivity.BSC_Activity
				.getApplicationContext().getPackageManager()
				.queryIntentActivities(emailIntent, 0);
		ResolveInfo best = null;

		// prefer the Gmail client when it is installed
		for (final ResolveInfo info : resInfo)
			if (info.activityInfo.packageName.endsWith(".gm")
					|| info.activityInfo.name.toLowerCase().contains("gmail"))
				best = info;

		// With no match the intent stays implicit and the system picks a handler. When several
		// match, the last one in the list is used.
		if (best != null)
			emailIntent.setClassName(best.activityInfo.packageName,
					best.activityInfo.name);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { b.getString("EMAIL") });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				b.getString("SUBJECT"));
		// The body is converted from HTML, so the <br/> tags become line breaks.
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				Html.fromHtml(email_content));

		// The file is attached only if it could be opened. Its content is already in the body, so
		// the stream is closed here.
		if (fis != null) {
			emailIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(userhistory)));
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// Any failure to start the activity, such as having no handler, shows a "Can't Send
			// Mail" toast.
			NDKActivity.BSC_Activity.startActivity(emailIntent);
		} catch (Exception e) {

			NDKActivity.ShowDialog("Can't Send Mail", NDKVarDefine.BUTTON_TYPE_TOAST, NDKVarDefine.NORETURNMSGTAG);

		}

	}
}
