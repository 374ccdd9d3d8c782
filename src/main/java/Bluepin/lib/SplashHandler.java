/*
 * Adds or removes the splash view depending on msg.what and logs each message. Any exception is
 * caught and logged.
 */
package Bluepin.lib;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {

		FileWriteRead.Log("d", "!", "BMA5Load_Handler msg.what = " + msg.what);
		try {
			switch (msg.what) {
			case 2:
				// Case 2 adds a splash only when no instance exists yet. The view from
				// getinstance(context) is added as the last child, which puts it on top of
				// MainFrame.
				if (Splash.getinstance() == null)
					NDKActivity.MainFrame.addView(Splash
							.getinstance(NDKActivity.BSC_Activity
									.getApplicationContext()),
							NDKActivity.MainFrame.getChildCount());
				break;
			case 3:
				if (Splash.getinstance() != null)
					Splash.getinstance().removeSplash();
				break;

			}
		} catch (Exception e) {
			FileWriteRead.Log("e", "i", "resizeinit1" + e);
		}
	}
}
