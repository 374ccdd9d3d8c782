/*
 * Applies slider actions sent as messages: the Bundle's "Action" value 0, 1 or 2 sets the slider's
 * position from "positionX" and calls onPress, onRelease or onMove, then redraws the view.
 */
package LORLEVIO.GraphicUtil;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class SliderHandler extends Handler {
    final SeekBarView slider;
    private final SeekBarView view;

    SliderHandler(SeekBarView slider, SeekBarView view) {
        this.slider = slider;
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        // A Bundle without "Action" reads as 0 and is treated as a press; any other value only
        // redraws.
        switch (data.getInt("Action")) {
            case 0:
                this.slider.position = data.getInt("positionX");
                if (this.slider.listener != null) {
                    this.slider.listener.onPress(this.view);
                }
                break;
            case 1:
                this.slider.position = data.getInt("positionX");
                if (this.slider.listener != null) {
                    this.slider.listener.onRelease(this.view);
                }
                break;
            case 2:
                this.slider.position = data.getInt("positionX");
                if (this.slider.listener != null) {
                    this.slider.listener.onMove(this.view, this.view.getValue(), false);
                    break;
                }
                break;
        }
        this.view.invalidate();
    }
}
