/*
 * Drives the previous button. A press holds off auto-hide and starts the seek timer with a -1000
 * ms step. A release ends a long-press seek or, after a short tap, returns to position 0. It then
 * restarts playback, stops the timer and re-arms hiding.
 */
package LORLEVIO.GraphicUtil;

import android.view.MotionEvent;
import android.view.View;

class RewindTouchListener implements View.OnTouchListener {
    final VideoControlView controls;

    RewindTouchListener(VideoControlView videoControlView) {
        this.controls = videoControlView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                controls.setHideScheduled(false);
                controls.seekStep = -1000;
                controls.setSeekRepeat(true);
                break;
            case MotionEvent.ACTION_UP:
                if (controls.seeking) {
                    controls.seeking = false;
                } else {
                    controls.resetPlaybackIcon();
                    controls.host.player.seekTo(0);
                }

                // Runs in both branches, so the player starts after any rewind, even one made
                // while paused.
                controls.host.player.start();
                controls.setSeekRepeat(false);
                controls.setHideScheduled(true);

                break;
            }
        } catch (Exception e) {
        }

        return false;
    }
}
