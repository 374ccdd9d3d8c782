/*
 * Drives the next button. A press holds off auto-hide and starts the repeating seek timer with a
 * 1000 ms step. A release either ends a long-press seek or, after a short tap, jumps to the end of
 * the video. In both cases it then restarts playback, stops the timer and re-arms auto-hide.
 */
package LORLEVIO.GraphicUtil;

import android.view.MotionEvent;
import android.view.View;

class ForwardTouchListener implements View.OnTouchListener {
    final VideoControlView controls;

    ForwardTouchListener(VideoControlView videoControlView) {
        this.controls = videoControlView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                controls.seekStep = 1000;
                controls.setSeekRepeat(true);

                controls.setHideScheduled(false);
                break;
            case MotionEvent.ACTION_UP:
                // The long-click listener sets this flag, so true means the button was held and
                // false means a tap.
                if (controls.seeking) {
                    controls.seeking = false;
                } else {
                    controls.resetPlaybackIcon();
                    controls.host.player.seekTo(controls.host.player.getDuration());
                }
                controls.host.player.start();

                controls.setSeekRepeat(false);
                controls.setHideScheduled(true);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
