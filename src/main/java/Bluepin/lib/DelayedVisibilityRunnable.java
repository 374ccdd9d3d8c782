/*
 * Runnable that applies a stored visibility value to a view when run, so the change can be posted
 * to a handler.
 */
package Bluepin.lib;

import android.view.View;

final class DelayedVisibilityRunnable implements Runnable {
    final View view;
    final int visibility;
    DelayedVisibilityRunnable(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    public void run() {
        this.view.setVisibility(this.visibility);
    }
}
