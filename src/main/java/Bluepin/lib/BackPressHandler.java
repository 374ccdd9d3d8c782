/*
 * Forwards every message it receives to the activity's onBackPressed, ignoring the message
 * contents.
 */
package Bluepin.lib;

import android.os.Handler;
import android.os.Message;

class BackPressHandler extends Handler {
	final NDKActivity activity;
	BackPressHandler(NDKActivity parent) {
		this.activity = parent;
	}
	public void handleMessage(Message msg) {
		activity.onBackPressed();
	}
}
