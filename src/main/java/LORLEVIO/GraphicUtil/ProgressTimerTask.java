/*
 * Timer task that, on each tick, samples the video player's position and posts it with the
 * duration to the view's handler.
 */
package LORLEVIO.GraphicUtil;

import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask{
	final VideoPlayerView video;
	ProgressTimerTask(VideoPlayerView video){
		this.video = video;
	}

	@Override
	public void run() {

        if ( video.player != null ) {
        	try{
        		if(video.player.isPlaying()) {
        			video.elapsedSeconds +=0.1f;
        		}
			
				try {
					// A position past the duration or exactly zero is not trusted, so the last
					// good savedPosition is reported; e.g. saved 5000 and a reading of 0 gives
					// 5000.
					if(video.player.getCurrentPosition() > video.duration || video.player.getCurrentPosition() == 0) {
			        	video.currentPosition = video.savedPosition;
					} else {
						video.currentPosition = video.player.getCurrentPosition();
						video.savedPosition = video.currentPosition;
					}
				} catch (IllegalStateException e) {
				}

            	Message msg = new Message();
            	// arg1 carries the position and arg2 the duration, both in milliseconds.
            	msg.arg1 = video.currentPosition;
            	msg.arg2 = (int)video.duration;
				video.handler.sendMessage(msg);
            } catch(Exception e){}
        }
	}

}
