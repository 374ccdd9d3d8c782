/*
 * Home button handler: empties the host's path list, runs its completion handling with the current
 * player, then releases that player.
 */
package LORLEVIO.GraphicUtil;

import android.view.View;

class StopClickListener implements View.OnClickListener {
    final VideoControlView controls;

    StopClickListener(VideoControlView videoControlView) {
        this.controls = videoControlView;
    }

    @Override
    public void onClick(View v) {
        // Cleared first, so onCompletion sees an empty list.
        if (controls.host.videoPaths != null)
            controls.host.videoPaths.clear();
        controls.host.onCompletion(controls.host.player);
        VideoPlayerView.releasePlayer( controls.host.player );
    }
}
