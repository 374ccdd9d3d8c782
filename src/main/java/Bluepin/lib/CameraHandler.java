/*
 * Runs camera-view commands on the main looper, chosen by msg.what. Command 0 attaches the camera
 * layout to MainFrame, 1 stops the preview and detaches the layout, 2 rebuilds the preview for the
 * other camera, and 3 attaches the layout or restarts the preview if it is already attached.
 * Nothing runs unless the native GL view wrapper and its GL view both exist. Whether the layout is
 * shown is known only from its presence among MainFrame's children, and both attach commands check
 * that so they never add it twice.
 */
package Bluepin.lib;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

import camera.CameraPreview;

final class CameraHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		
		if (NDKActivity.getNDKGlview() != null)
    	if(NDKActivity.getNDKGlview().getGLview() != null ){
					
		if (msg.what == 0) {// WEBCAM_ON
			int i;
			boolean add_view = true;
			// Scans MainFrame's children for the layout, because addView on a view that already
			// has a parent would throw.
			for (i = 0; i < NDKActivity.MainFrame.getChildCount(); i++) {
				if (NDKActivity.MainFrame.getChildAt(i) == NDKActivity.getNDKCamera().getCameraLayout()) {
					add_view = false;
					break;
				}
			}
			if (add_view) {

				NDKActivity.getNDKCamera().getCameraLayout().setVisibility(View.VISIBLE);

				File handy_plus = new File(NativeMethod.getCurrentPagePath()
						+ "/photode.png");

				// The layout is made visible either way, but it is only added when the current
				// page folder has no photode.png.
				if (!handy_plus.exists()) {
					// Sized to the viewer width and height rounded to whole pixels. It is inserted
					// at index 0 so it draws beneath every other child of MainFrame.
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							Math.round(GetSizeResolution.getinstance()
									.GetViewerWidth()),
							Math.round(GetSizeResolution.getinstance()
									.GetViewerHeight()));
					params.gravity = Gravity.CENTER;
					NDKActivity.MainFrame.addView(NDKActivity.getNDKCamera().getCameraLayout(), 0, params);

				}

			}

		} else if (msg.what == 1) { // WEBCAM_DESTROY

			if (NDKActivity.getNDKCamera().getPreView() != null)
				if (NDKActivity.getNDKCamera().getPreView().camera != null) {
					NDKActivity.getNDKCamera().getPreView().camera.stopPreview();
				}
			if (NDKActivity.mSpenView != null)
				if (SpenView.mCanvas != null)
					if (NDKActivity.getNDKCamera().getPreView().camera != null) {
					}
			// Hidden and removed, so a later command 0 or 3 finds it absent and adds it again.
			NDKActivity.getNDKCamera().getCameraLayout().setVisibility(View.GONE);
			NDKActivity.MainFrame.removeView(NDKActivity.getNDKCamera().getCameraLayout());
		} else if (msg.what == 2) { // WEBCAM_OPTION

			// The old preview is hidden and taken out of the layout before a new one is built.
			NDKActivity.IsNeedStartPreview = true;
			NDKActivity.getNDKCamera().getPreView().setVisibility(View.GONE);
			NDKActivity.getNDKCamera().getCameraLayout().removeAllViews();

			// Id 0 gives 1, and any other id gives 0.
			int cameraNumber = 0;

			// switch between the two cameras
			if (NDKActivity.getNDKCamera().getPreView().cameraId == 0)
				cameraNumber = 1;
			else
				cameraNumber = 0;

			// The reference is cleared before the replacement preview for the chosen id is
			// created, filled into the layout and aligned left.
			NDKActivity.getNDKCamera().setPreView(null);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT);
			params.gravity = Gravity.LEFT;
			NDKActivity.getNDKCamera().setPreView(
					new CameraPreview(NDKActivity.BSC_Activity,
							cameraNumber));
			NDKActivity.getNDKCamera().getPreView().setLayoutParams(params);
			NDKActivity.getNDKCamera().getCameraLayout().addView(NDKActivity.getNDKCamera().getPreView());

		} else if (msg.what == 3) { // WEBCAM_PHOTO

			// Same presence check as command 0, but without the page-file test.
			boolean add_view = true;
			for (int i = 0; i < NDKActivity.MainFrame.getChildCount(); i++) {
				if (NDKActivity.MainFrame.getChildAt(i) == NDKActivity.getNDKCamera().getCameraLayout()) {
					add_view = false;
					break;
				}
			}

			if (add_view) {
				NDKActivity.IsNeedStartPreview = true;
				NDKActivity.getNDKCamera().getCameraLayout().setVisibility(View.VISIBLE);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						Math.round(GetSizeResolution.getinstance()
								.GetViewerWidth()),
						Math.round(GetSizeResolution.getinstance()
								.GetViewerHeight()));
				params.gravity = Gravity.CENTER;
				NDKActivity.MainFrame.addView(NDKActivity.getNDKCamera().getCameraLayout(), 0, params);

			} else {
				// Already attached: the existing camera preview is restarted, if one exists, and
				// nothing else happens.
				if (NDKActivity.getNDKCamera().getPreView() != null)
					if (NDKActivity.getNDKCamera().getPreView().camera != null)
						NDKActivity.getNDKCamera().getPreView().camera.startPreview();
				return;
			}

		} else if (msg.what == 4) { // WEBCAM_CAPTURE

		}
	}
	}
}
