// Stand-in for cocos2d-android (not served by any registry): director with running scene and a main-looper tick (no GL).
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	public static Activity theApp = null;
	private static CCDirector shared = null;

	private View view = null;
	private CGSize winSize = CGSize.make(1280, 768);
	private float interval = 1 / 60f;
	private CCScene runningScene = null;
	private boolean paused = false, stopped = false;
	private long lastTick = 0;
	/**
	 * Ticks are posted to a Handler on the main looper, so scene updates run on the UI thread
	 * here, whereas cocos2d-android drives them from its GL render thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastTick) / 1000f;
			lastTick = now;
			if (!isTicking())
				return;
			((CCNode) runningScene).tick(dt);
			if (isTicking())
				handler.postDelayed(this, Math.max(1, (long) (interval * 1000)));
		}
	};

	public static CCDirector sharedDirector() {
		if (shared == null)
			shared = new CCDirector();
		return shared;
	}

	public Activity getActivity() {
		return theApp;
	}

	public void attachInView(View view) {
		this.view = view;
	}

	public void setScreenSize(float width, float height) {
		winSize = CGSize.make(width, height);
	}

	public CGSize winSize() {
		return CGSize.make(winSize.width, winSize.height);
	}

	/**
	 * Does nothing in this stub; cocos2d-android switches the device orientation here.
	 */
	public void setLandscape(boolean landscape) {
	}

	public void setAnimationInterval(double seconds) {
		interval = (float) seconds;
	}

	/** View coordinates (y down) to design coordinates (y up). */
	public CGPoint convertToGL(CGPoint p) {
		float sx = view == null || view.getWidth() == 0 ? 1 : winSize.width / view.getWidth();
		float sy = view == null || view.getHeight() == 0 ? 1 : winSize.height / view.getHeight();
		return CGPoint.ccp(p.x * sx, winSize.height - p.y * sy);
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void runWithScene(CCScene scene) {
		replaceScene(scene);
	}

	public void replaceScene(CCScene scene) {
		CCScene old = runningScene;
		runningScene = scene;
		if (old != null) {
			old.onExit();
			old.cleanup();
		}
		scene.onEnter();
		scene.onEnterTransitionDidFinish();
		startTicking();
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
		startTicking();
	}

	public boolean getIsPaused() {
		return paused;
	}

	public void onPause() {
		stopped = true;
	}

	public void onResume() {
		stopped = false;
		startTicking();
	}

	public void end() {
		if (runningScene != null) {
			runningScene.onExit();
			runningScene.cleanup();
			runningScene = null;
		}
		CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
		handler.removeCallbacks(tick);
	}

	private boolean isTicking() {
		return runningScene != null && !paused && !stopped;
	}

	private void startTicking() {
		if (!isTicking())
			return;
		handler.removeCallbacks(tick);
		lastTick = SystemClock.uptimeMillis();
		handler.postDelayed(tick, Math.max(1, (long) (interval * 1000)));
	}
}
