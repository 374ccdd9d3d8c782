// Stands in for the cocos2d-x GL surface view: no GL drawing; its GL thread is a plain queue that runs what is queued.
package org.selvitec.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "GLThread");
        t.setDaemon(true);
        return t;
    });
    private Cocos2dxRenderer renderer;
    private boolean paused;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        this.renderer = renderer;
        queueEvent(renderer::onSurfaceCreated);
    }

    /**
     * Own daemon thread; GLSurfaceView would need setRenderer before queueEvent.
     */
    @Override
    public void queueEvent(Runnable r) {
        glThread.execute(r);
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onResume() {
        // the surface is made anew after a pause
        if (paused && renderer != null)
            queueEvent(renderer::onSurfaceCreated);
        paused = false;
    }

    public void SetPause() {
        onPause();
    }

    public void SetResume() {
        onResume();
    }
}
