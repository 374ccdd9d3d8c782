/*
 * Timer task that hides the controls on its second tick: the first run only arms, and the next
 * cancels the timer and posts to hideHandler.
 */
package LORLEVIO.GraphicUtil;

import java.util.TimerTask;

class HideControlsTask extends TimerTask {
    final VideoControlView controls;
	
	HideControlsTask( VideoControlView videoControlView) {
		this.controls =  videoControlView; 
	}

	@Override//async
	public void run() {
		if (controls.hideArmed) {
			controls.hideArmed = false;
			controls.setHideScheduled(false);
			controls.hideHandler.sendEmptyMessage(0);
		} else
			controls.hideArmed = true;
	}
}
