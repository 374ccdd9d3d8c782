/*
 * Turns position and duration samples into whole seconds for native code, and stops the view's
 * update timer when native code returns false.
 */
package Bluepin.lib;

import android.os.Handler;
import android.os.Message;

class VideoSeekHandler extends Handler {
    final VideoView_ videoView;
    VideoSeekHandler(VideoView_ view) {
        this.videoView = view;
    }

    public void handleMessage(Message msg) {
        // Integer division happens before the cast, so seconds are truncated, e.g. 61500 ms
        // becomes 61.0.
        float position = (float) (msg.arg1 / 1000);
        float duration = (float) (msg.arg2 / 1000);
        if (!NativeMethod.getseekbarPosition(duration, position)) videoView.StopUpdateTimer();

    }
}
