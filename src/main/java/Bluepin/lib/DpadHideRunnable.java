/*
 * Runnable that hides the dpad by calling NativeMethod.setDpadVisible(false) when run.
 */
package Bluepin.lib;

class DpadHideRunnable implements Runnable {
    final DpadHideTask task;
    DpadHideRunnable(DpadHideTask task) {
        this.task = task;
    }

    public void run() {
        NativeMethod.setDpadVisible(false);
    }
}
