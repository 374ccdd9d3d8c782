/*
 * Turns overlay messages into teardown calls: what 0 runs GraphicHelper.dismissOverlay, what 1
 * runs dismissOverlayAndResume and other codes are ignored; exceptions are printed so they do not
 * escape to the looper.
 */
package LORLEVIO.GraphicUtil;

import android.os.Handler;
import android.os.Message;

class OverlayHandler extends Handler {
    final GraphicHelper overlay;

    OverlayHandler(GraphicHelper graphicHelper) {
        this.overlay = graphicHelper;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            switch (msg.what) {
                case 0:
                    GraphicHelper.dismissOverlay();
                    break;
                case 1:
                    GraphicHelper.dismissOverlayAndResume();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
