/*
 * Ticks every 990 ms while a seek button is down, but seeks only once seeking is set; steps grow
 * 1000, 2000, … 32000, 64000, then stay at 64000, keeping their sign.
 */
package LORLEVIO.GraphicUtil;

import java.util.TimerTask;

/** TimerTask class */
class SeekTask extends TimerTask {
    final VideoControlView controls;

    SeekTask(VideoControlView videoControlView) {
    	this.controls = videoControlView;
    }

    @Override
    public void run() {
        if (controls.seeking) {
            controls.host.seekRelative(controls.seekStep);
            if (Math.abs(controls.seekStep) <= 32000)
                controls.seekStep *= 2;

        }
    }
}
