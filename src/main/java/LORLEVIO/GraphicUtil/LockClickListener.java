/*
 * Toggles the lock. Locking shows the lock_on icon and hides every child except the lock button.
 * Unlocking restores lock_off and shows all children.
 */
package LORLEVIO.GraphicUtil;

import android.view.View;

import taltemex.cont.dibo_tv.R;

class LockClickListener implements View.OnClickListener {
    final VideoControlView controls;

    LockClickListener(VideoControlView videoControlView) {
        this.controls = videoControlView;
    }

    @Override
    public void onClick(View v) {
        //lock이 아닌 상태
        if (controls.locked == false) {
            controls.lockButton.setBackgroundResource(R.drawable.lock_on);
            for (int i = 0; i < controls.getChildCount(); i++) {
                if (!controls.getChildAt(i).equals(controls.lockButton)) {
                    controls.getChildAt(i).setVisibility(View.GONE);
                }
            }
            controls.locked = !controls.locked;
        } else {//lock 상태
            // Cleared before setChildrenVisibility, which changes only the lock button while
            // locked.
            controls.locked = !controls.locked;
            controls.lockButton.setBackgroundResource(R.drawable.lock_off);
            controls.setChildrenVisibility(View.VISIBLE);
        }

        // False then true restarts the hide countdown from zero, because true alone would cancel a
        // timer that is already running.
        controls.setHideScheduled(false);
        controls.setHideScheduled(true);
    }
}
