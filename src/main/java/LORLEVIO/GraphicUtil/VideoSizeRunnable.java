/*
 * Resizes the video view to the largest size that keeps the video's aspect ratio on the display,
 * centred with zero margins; posted to the UI thread when orientationMode is 1.
 */
package LORLEVIO.GraphicUtil;

import android.view.Gravity;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

class VideoSizeRunnable implements Runnable {
	final VideoPlayerView video;
	VideoSizeRunnable(VideoPlayerView video){
		this.video = video;
	}

	@Override
	public void run() {
		int width, height;
		height = video.activity.getWindowManager().getDefaultDisplay().getHeight();
		// Fits to the display height first: on a 1280×720 display a 640×480 video gets 960×720.
		width = (int) (((float) height / (float) video.player.getVideoHeight()) * (float) video.player.getVideoWidth());
		if(width > video.activity.getWindowManager().getDefaultDisplay().getWidth()) {
			// If that is wider than the display, width is capped and height recomputed: a
			// 1920×1080 video on a 1080-wide, 1920-high display becomes 1080×607.
			width = video.activity.getWindowManager().getDefaultDisplay().getWidth();
			height = (int) (((float)width /(float) video.player.getVideoWidth())*(float)video.player.getVideoHeight());
		}
		FrameLayout.LayoutParams layoutParams = new WeakReference <FrameLayout.LayoutParams>(new FrameLayout.LayoutParams(width, height)).get();

		layoutParams.gravity = Gravity.CENTER;
		layoutParams.setMargins( 0, 0, 0, 0 );
		video.setLayoutParams(layoutParams);
	}
}
