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
				// With no player, the release only restarts the hide timer.
				if (controls.host.camera != null) {
					if (controls.host.camera.isPlaying()) {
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
