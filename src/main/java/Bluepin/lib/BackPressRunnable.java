/*
 * Runnable that calls onBackPressed on the given BMA5 when run.
 */
package Bluepin.lib;

class BackPressRunnable implements Runnable {
    final BMA5 bma5;
    BackPressRunnable(BMA5 bma) {
        this.bma5 = bma;
    }

    public void run() {
        this.bma5.onBackPressed();
    }
}
