/*
 * Media player error listener that logs the video path only for error code -38. It returns false,
 * so MediaPlayer goes on to call its completion listener if one is set.
 */
package Bluepin.lib;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoView_ videoView;
    VideoErrorListener(VideoView_ view) {
        this.videoView = view;
    }

    public boolean onError(MediaPlayer player, int what, int extra) {
        if (what != 0 && what != 1 && what == -38) {
            FileWriteRead.Log("d", "VideoView_", "MediaPlayer.onError : " + videoView.video_Path);
        }
        return false;
    }
}
