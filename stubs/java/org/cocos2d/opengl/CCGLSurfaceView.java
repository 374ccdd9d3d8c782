// Stand-in for cocos2d-android (not served by any registry): the engine's view, here a plain View (no GL) that hands its touches to the dispatcher.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import org.cocos2d.events.CCTouchDispatcher;

public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return CCTouchDispatcher.sharedDispatcher().onTouchEvent(event);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Null holder; GLSurfaceView passes a real one.
		surfaceCreated(null);
	}

	/** Called once the view is attached (there is no GL surface). */
	public void surfaceCreated(SurfaceHolder holder) {
	}
}
