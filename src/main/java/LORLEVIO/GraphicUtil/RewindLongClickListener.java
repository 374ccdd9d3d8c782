/*
 * Long-press handler for the previous button: restarts progress updates and sets seeking, so the
 * seek task starts stepping backward.
 */
package LORLEVIO.GraphicUtil;

import android.view.View;

class RewindLongClickListener implements View.OnLongClickListener {
    final VideoControlView controls;

    RewindLongClickListener(VideoControlView videoControlView) {
        this.controls = videoControlView;
    }

    @Override
    public boolean onLongClick(View v) {
        controls.resetPlaybackIcon();
        controls.seeking = true;
        return false;
    }
}
