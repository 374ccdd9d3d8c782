/*
 * Handles two message codes on this handler's thread: 0 drops pending what-1 messages on
 * BMA5.mainHandler and finishes the BMA5 activity, 1 asks Cocos2dxRenderer for one native render.
 */
package Bluepin.lib;

import android.os.Handler;
import android.os.Message;

import org.selvitec.lib.Cocos2dxRenderer;

class BMA5FinishHandler extends Handler {
    final BMA5 bma5;
    BMA5FinishHandler(BMA5 bma) {
        super();
        this.bma5 = bma;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                FileWriteRead.Log("e", "", "******* BMA5FinishHandler.finish");
                BMA5.mainHandler.removeMessages(1);
                this.bma5.finish();
                break;
            case 1:
                FileWriteRead.Log("e", "", " ******* BMA5FinishHandler.call nativeRender ");
                // Skipped while FileWriteRead.isexit is true.
                if (!FileWriteRead.isexit) Cocos2dxRenderer.nativeRender();
            default:
        }

    }
}
