/*
 * Reloads the video path from scratch: stop, reset, set the data source, then prepareAsync, with
 * prepareState set to 2 first. It runs only when a player exists and either seekPosition is 0 or
 * prepareState is 1. If any step throws, the view's runpost(0L) is called.
 */
package Bluepin.lib;

class VideoPrepareRunnable implements Runnable {
    final VideoView_ videoView;
    final long seekPosition;
    VideoPrepareRunnable(VideoView_ view, long seekPosition) {
        this.videoView = view;
        this.seekPosition = seekPosition;
    }

    public void run() {
        try {
            if (videoView.mPlayer != null && (seekPosition == 0 || videoView.prepareState == 1)) {
                videoView.prepareState = 2;
                videoView.mPlayer.stop();
                videoView.mPlayer.reset();
                videoView.mPlayer.setDataSource(videoView.video_Path);
                videoView.mPlayer.prepareAsync();
            }
        } catch (Exception e) {
            videoView.runpost(0L);
        }

    }
}
