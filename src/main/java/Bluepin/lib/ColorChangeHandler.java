/*
 * Applies a pen color, sent as RED, GREEN and BLUE ints in the bundle, to the canvas stroke
 * settings together with any stored pen style and width. It hides both setting views and leaves
 * mode 11 through selectPenMode before it updates the stroke info. It then puts the canvas back in
 * mode 10. A ButtonImageHandler is posted 100 ms later to refresh the pen and eraser buttons.
 */
package Bluepin.lib;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.spen.settings.SettingStrokeInfo;

class ColorChangeHandler extends Handler {
	final SpenView view;

	ColorChangeHandler(SpenView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {

		Bundle b = msg.getData();
		// A missing key reads as 0. The values feed Color.argb with full alpha, so 255, 128, 0
		// gives opaque 0xFFFF8000.
		int R = b.getInt("RED");
		int G = b.getInt("GREEN");
		int B = b.getInt("BLUE");

		// RECREATE_SETTINGVIEW is true only while this handler updates the setting views and is
		// reset below.
		this.view.RECREATE_SETTINGVIEW = true;

		SpenView.mCanvas
				.showSettingView(
						1,
						false);
		SpenView.mCanvas
				.showSettingView(
						2,
						false);

		// leave eraser mode before changing the pen color
		if (SpenView.mCanvas.getCanvasMode() == 11)
			this.view.selectPenMode(null);

		SettingStrokeInfo mStrokeInfo = SpenView.mCanvas
				.getSettingStrokeInfo();

		if (mStrokeInfo != null) {
			this.view.CHANGE_PEN_COLOR = Color.argb(255, R, G, B);
			mStrokeInfo.setStrokeColor(this.view.CHANGE_PEN_COLOR);

			// -1 marks a style or width not chosen, so the current value is kept. The width is
			// also kept while isfirst_show_settingview is set.
			if (this.view.CHANGE_PEN_TYPE != -1)
				mStrokeInfo.setStrokeStyle(this.view.CHANGE_PEN_TYPE);

			if (this.view.CHANGE_PEN_WIDTH != -1
					&& !this.view.isfirst_show_settingview)
				mStrokeInfo.setStrokeWidth(this.view.CHANGE_PEN_WIDTH);

			SpenView.mCanvas
					.setSettingStrokeInfo(mStrokeInfo);

		}

		new ButtonImageHandler(this).sendEmptyMessageDelayed(0, 100);

		this.view.RECREATE_SETTINGVIEW = false;
		SpenView.mCanvas
				.setCanvasMode(10);
		SpenView.mCanvas
				.showSettingView(
						1,
						false);
	}
}
