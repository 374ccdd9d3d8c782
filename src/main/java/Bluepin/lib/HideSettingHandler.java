/*
 * When the shared canvas exists, hides setting views 2 and 1 and then the canvas itself. With no
 * canvas, the message has no effect.
 */
package Bluepin.lib;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideSettingHandler extends Handler {
	final SpenView view;

	HideSettingHandler(SpenView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {

		if (SpenView.mCanvas != null) {
			// hide both setting views before hiding the canvas
			SpenView.mCanvas.showSettingView(2, false);
			SpenView.mCanvas.showSettingView(1, false);
			SpenView.mCanvas.setVisibility(View.GONE);
		}
	}
}
