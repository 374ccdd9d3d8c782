/*
 * Runnable that makes the InterfaceFrame singleton visible only when it exists and is INVISIBLE. A
 * frame that is GONE stays GONE.
 */
package Bluepin.lib;

import android.view.View;

class InterfaceFrameShowRunnable implements Runnable {
    final BMA5SoundManager owner;
    InterfaceFrameShowRunnable(BMA5SoundManager owner) {
        this.owner = owner;
    }

    public void run() {
        if (InterfaceFrame.getinstance() != null && InterfaceFrame.getinstance().getVisibility() == View.INVISIBLE) {
            InterfaceFrame.getinstance().setVisibility(View.VISIBLE);
        }

    }
}
