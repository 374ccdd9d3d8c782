package Bluepin.lib;

import android.content.Intent;
import android.net.Uri;

final class UrlOpenTask
		implements Runnable {
	final String url;

	UrlOpenTask(String url) {
		this.url = url;
	}

	public void run() {
		Uri uri = Uri.parse(this.url).normalizeScheme();
		if (!uri.toString().startsWith("http://") && !uri.toString().startsWith("https://")) {
			uri = Uri.parse("http://" + this.url);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// NEW_TASK is needed because the activity is started from the application context rather
		// than an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		NDKActivity.BSC_Activity.getApplicationContext().startActivity(intent);
	}
}
