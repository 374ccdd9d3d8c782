/*
 * Runnable that shows the dpad by calling NativeMethod.setDpadVisible(true), the counterpart of
 * DpadHideRunnable.
 */
package Bluepin.lib;

class DpadShowRunnable implements Runnable {
    final DpadManager dpadManager;
    DpadShowRunnable(DpadManager manager) {
        this.dpadManager = manager;
    }

    public void run() {
        NativeMethod.setDpadVisible(true);
    }
}
