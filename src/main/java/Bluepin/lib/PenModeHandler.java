/*
 * Drives the shared canvas by msg.what. Command 0 clears and hides it if visible, 1 places it over
 * the page and shows it 500 ms later with the pen settings reset, 2 clears it, 3 hides it, and 4
 * reselects the pen and refreshes the pen and eraser buttons. After any command it hides both
 * setting views and sets mode 10, so an unknown what value does only that.
 */
package Bluepin.lib;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.spen.settings.SettingStrokeInfo;

class PenModeHandler extends Handler {

	final SpenView view;

	PenModeHandler(SpenView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {

		// A hidden canvas is left alone for command 0, but the common steps at the end still run.
		if (msg.what == 0 && SpenView.mCanvas.getVisibility() == View.VISIBLE) {

			SpenView.mCanvas.clearAll(false);
			SpenView.mCanvas
					.setVisibility(View.GONE);

		} else if (msg.what == 1) {

			// place the canvas over the page area, then show it shortly after
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					(int) GetSizeResolution.getinstance().GetOperaterWidth(
							SpenView.spen_w),
					(int) GetSizeResolution.getinstance().GetOperaterHeight(
							SpenView.spen_h));
			// The size comes from spen_w and spen_h. The left margin converts spen_x plus 140 with
			// get_BSC_width, and the top margin converts spen_y.
			params.gravity = Gravity.LEFT;
			params.leftMargin = (int) GetSizeResolution
					.getinstance()
					.get_BSC_width(
							(SpenView.spen_x + 140));
			params.topMargin = (int) GetSizeResolution.getinstance()
					.GetOperaterHeight(SpenView.spen_y);
			SpenView.mCanvas.setLayoutParams(params);

			// Because of the 500 ms delay, every line below runs before the canvas is shown.
			new ShowCanvasHandler(this).sendEmptyMessageDelayed(0, 500);

			// -1 tells ColorChangeHandler to keep the current style and width, and the first-show
			// flag also blocks its width change.
			view.CHANGE_PEN_TYPE = -1;
			view.CHANGE_PEN_WIDTH = -1;
			view.isfirst_show_settingview = true;

			SettingStrokeInfo mStrokeInfo = SpenView.mCanvas
					.getSettingStrokeInfo();

			if (mStrokeInfo != null) {
				mStrokeInfo.setStrokeStyle(0);
				SpenView.mCanvas
						.setSettingStrokeInfo(mStrokeInfo);
				SpenView.mCanvas
						.setCanvasMode(10);
			}

		} else if (msg.what == 2) {
			SpenView.mCanvas.clearAll(false);
		} else if (msg.what == 3) {
			SpenView.mCanvas
					.setVisibility(View.GONE);
		} else if (msg.what == 4) {

			this.view.selectPenMode(null);

			// With the custom pen UI, buttons 1 and 2 get states 1 and 0 and the previous pen
			// color is restored. Otherwise they get the same image pairs that ButtonImageHandler
			// uses.
			if (NativeMethod.getUseCustomSpen() == 1) {
				NativeMethod.SetSpenButtonState(1, 1);
				NativeMethod.SetSpenButtonState(0, 2);
				NativeMethod.setprevpencolor();
			} else {
				NativeMethod.changeButtonIamge(
						"spenimg/btn_paint/pen/down.png",
						"spenimg/btn_paint/pen/down.png", 1);
				NativeMethod.changeButtonIamge(
						"spenimg/btn_paint/remove/up.png",
						"spenimg/btn_paint/remove/up.png", 2);
			}

		}
		SpenView.mCanvas.showSettingView(
				2, false);
		SpenView.mCanvas.showSettingView(
				1, false);
		SpenView.mCanvas
				.setCanvasMode(10);
		super.handleMessage(msg);
	}
}
