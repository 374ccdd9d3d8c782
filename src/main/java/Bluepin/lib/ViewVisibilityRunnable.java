/*
 * Runnable that sets a stored visibility on a view when run, so the change can be posted to
 * another thread.
 */
package Bluepin.lib;

import android.view.View;

final class ViewVisibilityRunnable implements Runnable {
    final View view;
    final int visibility;
    ViewVisibilityRunnable(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    public void run() {
        this.view.setVisibility(this.visibility);
    }
}
