/*
 * Play/pause touch handler: a press holds off auto-hide, and a release pauses if the player is
 * playing, otherwise resumes, then re-arms hiding.
 */
package LORLEVIO.GraphicUtil;

import android.view.MotionEvent;
import android.view.View;

class PlayPauseTouchListener implements View.OnTouchListener {
	final VideoControlView controls;
	
    PlayPauseTouchListener(VideoControlView videoControlView) {
    		this.controls = videoControlView;
    }
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			controls.setHideScheduled(false);
			break;
			
			case MotionEvent.ACTION_UP:
				// A null player skips the toggle, but hiding is still re-armed.
				if (controls.host.player != null) {
					if (controls.host.player.isPlaying()) {
						controls.pausePlayback();
					} else {
						controls.resumePlayback();
					}
				}
				controls.setHideScheduled(true);
				break;
		}
		return false;
	}
}
