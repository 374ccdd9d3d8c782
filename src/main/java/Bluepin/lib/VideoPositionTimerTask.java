/*
 * Timer task that samples the video player and sends the position in arg1 and the duration in
 * arg2, both in milliseconds, to the view's timeHandle. The duration is read from the player only
 * while the stored value is 0 or less. Nothing is sent while there is no player.
 */
package Bluepin.lib;

import android.os.Message;

import java.util.TimerTask;

class VideoPositionTimerTask extends TimerTask {
    final VideoView_ videoView;
    VideoPositionTimerTask(VideoView_ view) {
        this.videoView = view;
    }

    public void run() {
        if (videoView.mPlayer != null) {
            try {
                try {
                    // If the player is in a state that throws, the last stored position is sent
                    // again.
                    videoView.currentPosition = videoView.mPlayer.getCurrentPosition();
                } catch (IllegalStateException e) {
                    ;
                }

                Message msg = new Message();
                msg.arg1 = videoView.currentPosition;
                if (videoView.duration <= 0) videoView.duration = videoView.mPlayer.getDuration();

                msg.arg2 = videoView.duration;
                videoView.timeHandle.sendMessage(msg);
            } catch (Exception e) {
                ;
            }
        }

    }
}
