/*
 * Makes the shared canvas visible when the delayed message posted by PenModeHandler arrives.
 */
package Bluepin.lib;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ShowCanvasHandler extends Handler {
	final PenModeHandler owner;

	ShowCanvasHandler(PenModeHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		SpenView.mCanvas.setVisibility(View.VISIBLE);
	}
}
