/*
 * Runnable that shows a short "Viewer Create Error." toast using the BMA5 application context. It
 * must run on a thread with a Looper, such as the UI thread.
 */
package Bluepin.lib;

import android.widget.Toast;

class ViewerErrorToastRunnable implements Runnable {
    final BMA5 bma5;
    ViewerErrorToastRunnable(BMA5 bma) {
        this.bma5 = bma;
    }

    public void run() {
        Toast.makeText(this.bma5.getApplicationContext(), "Viewer Create Error.", Toast.LENGTH_SHORT).show();
    }
}
