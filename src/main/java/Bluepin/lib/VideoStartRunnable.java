/*
 * Starts the video player when one exists, clearing startAfterSeek first so a later seek
 * completion posts no second start. If start throws, the view's runpost(0L) is called.
 */
package Bluepin.lib;

class VideoStartRunnable implements Runnable {
    final VideoView_ videoView;
    VideoStartRunnable(VideoView_ view) {
        this.videoView = view;
    }

    public void run() {
        try {
            if (videoView.mPlayer != null) {
                videoView.startAfterSeek = false;
                videoView.mPlayer.start();
            }
        } catch (Exception e) {
            videoView.runpost(0L);
        }

    }
}
