/*
 * After a seek completes, starts the view's update timer with 20. When startAfterSeek is set, it
 * also posts startRunnable on startHandler 200 ms later.
 */
package Bluepin.lib;

import android.media.MediaPlayer;

class VideoSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final VideoView_ videoView;
    VideoSeekCompleteListener(VideoView_ view) {
        this.videoView = view;
    }

    public void onSeekComplete(MediaPlayer player) {
        videoView.startUpdateTimer(20);
        if (videoView.startAfterSeek) videoView.startHandler.postDelayed(videoView.startRunnable, 200L);

    }
}
