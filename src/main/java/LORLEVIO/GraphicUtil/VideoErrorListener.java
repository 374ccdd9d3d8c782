/*
 * Error callback for the video player: only code -38 is logged, with the current path, and
 * returning false for every code lets MediaPlayer go on to call its completion listener.
 */
package LORLEVIO.GraphicUtil;

import Bluepin.lib.FileWriteRead;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayerView video;

    VideoErrorListener(VideoPlayerView video) {
        this.video = video;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                break;
            case -38:
                FileWriteRead.Log("d", "VideoView_", "MediaPlayer.onError : " + video.currentPath);
                break;
        }
        return false;
    }
}
