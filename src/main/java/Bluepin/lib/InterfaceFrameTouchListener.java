/*
 * Touch listener that finds the first rectangle in the InterfaceFrame's rectList containing the
 * touch point. At most once per second it shows a touch image centred on that point, posts its
 * unbinding one second later, and reports the rectangle index to native code. It returns false, so
 * the touch event is never consumed here.
 */
package Bluepin.lib;

import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

final class InterfaceFrameTouchListener implements android.view.View.OnTouchListener {
    InterfaceFrameTouchListener() {
    }

    public boolean onTouch(View view, MotionEvent event) {
        long now = SystemClock.elapsedRealtime();

        for(int index = 0; index < InterfaceFrame.instance.rectList.size(); ++index) {
            // Every event type is tested, not only down. Example: with lastUpdateTime at 5000 ms,
            // a touch at 5800 ms (800 ms apart) is ignored, while one at 6100 ms passes.
            if(now - InterfaceFrame.instance.lastUpdateTime > 1000L && InterfaceFrame.instance.rectList.get(index).contains((int)event.getX(), (int)event.getY())) {
                try {
                    ImageView touchImage = InterfaceFrame.instance.addTouchImage(InterfaceFrame.instance.context);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)touchImage.getLayoutParams();
                    // The margins centre the image on the touch, e.g. width 80 at x 200 gives a
                    // left margin of 160.
                    params.setMargins((int)event.getX() - params.width / 2, (int)event.getY() - params.height / 2, 0, 0);
                    InterfaceFrame.instance.addView(touchImage);
                    (new Handler()).postDelayed(new TouchImageUnbindRunnable(this, touchImage), 1000L);
                } catch (Exception e) {
                    ;
                }

                // The timestamp and the native selection are updated even when adding the image
                // threw.
                InterfaceFrame.instance.lastUpdateTime = SystemClock.elapsedRealtime();
                NativeMethod.interfaceframeSelectIndex(index);
                break;
            }
        }

        return false;
    }
}
