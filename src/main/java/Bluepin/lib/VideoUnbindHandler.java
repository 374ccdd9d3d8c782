/*
 * Delayed cleanup scheduled by VideoMessageHandler on 1003. Each message unbinds the oldest view
 * in videoViewList, removes it from the frame layout and drops it from the list, then logs how
 * many remain. The list must hold at least one entry when a message arrives.
 */
package Bluepin.lib;

import android.os.Handler;
import android.os.Message;

class VideoUnbindHandler extends Handler {
    final VideoMessageHandler owner;

    VideoUnbindHandler(VideoMessageHandler owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        ViewUnbindHelper.unbindReferences(this.owner.soundManager.videoViewList.get(0));
        this.owner.frameLayout.removeView(this.owner.soundManager.videoViewList.get(0));
        this.owner.soundManager.videoViewList.remove(0);
        FileWriteRead.Log("d", "", "!!!!!!!!!!! BACKGROUND REMAIN MOVIE : " + this.owner.soundManager.videoViewList.size());
    }
}
