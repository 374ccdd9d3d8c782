/*
 * Mute button handler: a press holds off auto-hide, and a release re-arms it, toggles mute on the
 * host and swaps the icon.
 */
package LORLEVIO.GraphicUtil;

import android.view.MotionEvent;
import android.view.View;

import taltemex.cont.dibo_tv.R;

class SoundTouchListener implements View.OnTouchListener {
    final VideoControlView controls;

    SoundTouchListener(VideoControlView videoControlView) {
        this.controls = videoControlView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            controls.setHideScheduled(false);
            break;
        case MotionEvent.ACTION_UP:
            controls.setHideScheduled(true);
            controls.host.toggleMute();
            // Read after toggleMute, so the icon shows the new state: muted gives sound_off,
            // otherwise sound_on.
            if (controls.host.muted) {
                controls.soundButton.setBackgroundResource(R.drawable.sound_off);
            } else {
                controls.soundButton.setBackgroundResource(R.drawable.sound_on);
            }
            break;
        }
        return false;
    }
}
