/*
 * Runnable that calls the static NDKActivity.CallFinish when run.
 */
package Bluepin.lib;

final class FinishCallRunnable implements Runnable {
    FinishCallRunnable() {
    }

    public void run() {
        NDKActivity.CallFinish();
    }
}
