/*
 * Timer task that queues the dpad hide onto the GL thread, then calls
 * DpadManager.updateVisibleTimer with false and its own index.
 */
package Bluepin.lib;

import java.util.TimerTask;

class DpadHideTask extends TimerTask {
    final DpadManager dpadManager;
    final int index;
    DpadHideTask(DpadManager manager, int index) {
        super();
        this.dpadManager = manager;
        this.index = index;
    }

    public void run() {
        // This runs on the timer thread, so the native visibility call is posted to the GL thread.
        NDKActivity.BSC_Activity.runOnGLThread(new DpadHideRunnable(this));
        this.dpadManager.updateVisibleTimer(false, this.index);
    }
}
