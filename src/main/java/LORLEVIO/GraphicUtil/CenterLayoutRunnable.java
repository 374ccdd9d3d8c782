/*
 * Posted to the UI thread by VideoPlayerView.applyLayout when orientationMode is 2, it gives the
 * video view fill-parent frame layout parameters, centred with zero margins, so the video covers
 * its whole parent.
 */
package LORLEVIO.GraphicUtil;

import android.view.Gravity;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

class CenterLayoutRunnable implements Runnable {
	final VideoPlayerView video;
	CenterLayoutRunnable(VideoPlayerView video){
		this.video = video;
	}

	@Override
	public void run() {
		FrameLayout.LayoutParams layoutParams = new WeakReference <FrameLayout.LayoutParams>(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT)).get();

		layoutParams.gravity = Gravity.CENTER;
		layoutParams.setMargins( 0, 0, 0, 0 );
		video.setLayoutParams(layoutParams);
	}
	
}
