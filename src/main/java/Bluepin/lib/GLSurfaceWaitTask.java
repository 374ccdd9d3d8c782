/*
 * Timer task that does nothing until Cocos2dxRenderer reports the GL surface as created. Then it
 * sends VIDEO_PLAY to the video handler after one second, clears video view reset mode and stops
 * itself.
 */
package Bluepin.lib;

import java.util.Timer;
import java.util.TimerTask;

import org.selvitec.lib.Cocos2dxRenderer;

class GLSurfaceWaitTask extends TimerTask {
    final HSSoundManager soundManager;
    final Timer timer;
    GLSurfaceWaitTask(HSSoundManager manager, Timer timer) {
        super();
        this.soundManager = manager;
        this.timer = timer;
    }

    public void run() {
        if (Cocos2dxRenderer.isGLSurfaceCreated) {
            this.soundManager.videohandler.sendEmptyMessageDelayed(this.soundManager.VIDEO_PLAY, 1000L);
            this.soundManager.isVideoViewResetMode = false;
            // Cancelling both the task and its timer ends all further runs, so VIDEO_PLAY is sent
            // only once.
            this.cancel();
            this.timer.cancel();
        }

    }
}
