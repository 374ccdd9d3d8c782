/*
 * Routes one dpad key event by the current display status. In interaction display the key code and
 * action go straight to native code. In movie display they travel in a Bundle under "keycode" and
 * "action" to DpadManager's video frame handler. In any other status they go to the native
 * container.
 */
package Bluepin.lib;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

class DpadKeyEventRunnable implements Runnable {
    final DpadManager dpadManager;
    final KeyEvent event;
    DpadKeyEventRunnable(DpadManager manager, KeyEvent event) {
        this.dpadManager = manager;
        this.event = event;
    }

    public void run() {
        FileWriteRead.Log("d", "BMA", "KeyCode : " + this.event.getKeyCode() + " Action : " + this.event.getAction());
        if (NDKVarDefine.CUR_DISPLAY_STATUS == NDKVarDefine.INTERACTION_DISPLAY) {
            NativeMethod.sendDpadEvent(this.event.getKeyCode(), this.event.getAction());
        } else if (NDKVarDefine.CUR_DISPLAY_STATUS == NDKVarDefine.MOVIE_DISPLAY) {
            // In movie display with no video frame handler, the event is dropped.
            if (this.dpadManager.videoFrameHandler != null) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("action", this.event.getAction());
                bundle.putInt("keycode", this.event.getKeyCode());
                msg.setData(bundle);
                // dispatchMessage runs the handler's handling immediately on the current thread
                // instead of queuing the message.
                this.dpadManager.videoFrameHandler.dispatchMessage(msg);
            }
        } else {
            NativeMethod.sendDpadEventToContainer(this.event.getKeyCode(), this.event.getAction());
        }

    }
}
