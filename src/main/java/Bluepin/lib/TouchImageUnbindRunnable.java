/*
 * Runnable that InterfaceFrameTouchListener posts one second after adding a touch image. It passes
 * that image to ViewUnbindHelper.unbindReferences.
 */
package Bluepin.lib;

import android.widget.ImageView;

class   TouchImageUnbindRunnable implements Runnable {
    final InterfaceFrameTouchListener listener;
    final ImageView imageView;

    TouchImageUnbindRunnable(InterfaceFrameTouchListener listener, ImageView imageView) {
        this.listener = listener;
        this.imageView = imageView;
    }

    public void run() {
        ViewUnbindHelper.unbindReferences(this.imageView);
    }
}
