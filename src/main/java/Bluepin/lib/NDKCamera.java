/*
 * Holds the camera preview view and the FrameLayout that contains it, both created lazily from the
 * shared activity, and exposes two static handlers shared by every instance. setCameraOrientation
 * reduces the display rotation to one of two angles.
 */
package Bluepin.lib;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.FrameLayout;

import camera.CameraPreview;

public class NDKCamera {

	private FrameLayout cameraLayout;
	private CameraPreview preView;

	public NDKCamera(NDKActivity baseActivity) {

	}

	public static int setCameraOrientation() {
		int rotation = ((WindowManager) (NDKActivity.BSC_Activity
				.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay()
				.getRotation();
		int degrees = 0;
		// Rotations 0 and 90 map to 0 degrees and rotations 180 and 270 map to 180. Any other
		// value keeps the default of 0.
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 0;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 180;
			break;
		}
		return degrees;
	}

	private static Handler pictureHandler = new CaptureHandler();
	private static Handler cameraHandler = new CameraHandler();

	public Handler getCameraHandler() {
		return cameraHandler;
	}

	public FrameLayout getCameraLayout() {
		return cameraLayout;
	}

	public Handler getPictureHandler() {
		return pictureHandler;
	}

	public CameraPreview getPreView() {
		return preView;
	}

	public void setCameraLayout(FrameLayout cameraLayout) {
		this.cameraLayout = cameraLayout;
	}

	public void setPreView(CameraPreview view) {
		preView = view;
	}

	/**
	 * Each part is built only while it is still null, so repeated calls reuse the existing layout
	 * and preview.
	 */
	public void set_cameraView() {
		if (getCameraLayout() == null) {

			setCameraLayout(new FrameLayout(NDKActivity.BSC_Activity));
		}

		if (getPreView() == null) {

			// If the CameraPreview constructor throws, preView stays null and the next call tries
			// again. If addView throws afterwards, preView is already set, so later calls never
			// add it.
			try {
				setPreView(new CameraPreview(NDKActivity.BSC_Activity, 1));

				FrameLayout.LayoutParams layoutparam = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				layoutparam.gravity = Gravity.LEFT;

				getPreView().setLayoutParams(layoutparam);
				getCameraLayout().addView(getPreView());

			} catch (Exception exception) {

			}

		}
	}

}
