package Bluepin.lib;

import android.view.View;

import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spensdk.applistener.SCanvasInitializeListener;

/**
 * Keeps the SpenView that owns this listener.
 */
class CanvasInitListener implements SCanvasInitializeListener {
	final SpenView view;

	CanvasInitListener(SpenView view) {
		this.view = view;
	}

	/**
	 * Starts the canvas in pen mode with the plain stroke style, hidden until a paint page shows it.
	 */
	@Override
	public void onInitialized() {
		SettingStrokeInfo mStrokeInfo = SpenView.mCanvas.getSettingStrokeInfo();
		if (mStrokeInfo != null) {
			mStrokeInfo.setStrokeStyle(0);
			SpenView.mCanvas.setSettingStrokeInfo(mStrokeInfo);
		}
		SpenView.mCanvas.setCanvasMode(10);
		SpenView.mCanvas.setVisibility(View.GONE);
	}
}
