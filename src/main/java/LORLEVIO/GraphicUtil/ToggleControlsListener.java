/*
 * Tapping the overlay hides all controls if any child is visible, otherwise shows them; the hide
 * timer runs only while they are shown.
 */
package LORLEVIO.GraphicUtil;

import android.view.View;

class ToggleControlsListener implements View.OnClickListener {
    final VideoControlView controls;

    ToggleControlsListener(VideoControlView videoControlView) {
        this.controls = videoControlView;
    }

    @Override
    public void onClick(View v) {
        int newVisibility = View.VISIBLE;
        // hide if any child is currently visible
        for (int i = 0; i < controls.getChildCount(); i++) {
            if (controls.getChildAt(i).getVisibility() == View.VISIBLE)
                newVisibility = View.GONE;
        }
        // While locked, setChildrenVisibility changes only the lock button, even though this check
        // counts every child.
        if (newVisibility == View.GONE)
            controls.setHideScheduled(false);
        else
            controls.setHideScheduled(true);
        controls.setChildrenVisibility(newVisibility);
    }
}
