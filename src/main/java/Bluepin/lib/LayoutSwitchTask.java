/*
 * Runs on the UI thread once LayoutWaitThread stops waiting, and switches between the paused and
 * resumed layouts according to the thread's mode. Each mode sets up audio recording and the
 * interface frame, then picks a surface size and a design resolution. The GL view is resized to
 * that surface and centred, and ResizeInitTask carries the same four numbers to the renderer on
 * the GL thread.
 */
package Bluepin.lib;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.selvitec.lib.Cocos2dxGLSurfaceView;

class LayoutSwitchTask implements Runnable {
	final LayoutWaitThread waitThread;
	LayoutSwitchTask(LayoutWaitThread waitThread){
		super();
		this.waitThread = waitThread;
	}
	public void run() {
		int designWidth=0;
		int designHeight=0;
		int mSurfaceWidth = 0;
		int mSurfaceHeight = 0;
		
		Cocos2dxGLSurfaceView GLview = NDKActivity.getNDKGlview().getGLview();
		
		switch(waitThread.mode){
		// Paused: recording is dropped, the interface frame is hidden and reset, and the surface
		// fills the whole screen against a 1280x752 design size.
		case NDKActivity.APP_PAUSE_STATE:
			NDKActivity.getSoundManager().audiorecordManager = null;
			InterfaceFrame.getinstance().setVisibility(View.GONE);
			InterfaceFrame.getinstance().resetinit();
			mSurfaceWidth = (int)GetSizeResolution.getinstance().screenWidth;
			mSurfaceHeight =  (int)GetSizeResolution.getinstance().screenHeight;
			designWidth = 1280;
			designHeight = 752;
			break;
		
		// Resumed: a new AudioRecord is created, and the page list ends up empty whether or not it
		// existed. The surface takes the viewer size against a 1024x768 design size.
		case NDKActivity.APP_RESUME_STATE:
			NDKActivity.getSoundManager().audiorecordManager = new AudioRecord(NDKActivity.getSoundManager());
			NDKVarDefine.CUR_DISPLAY_STATUS = NDKVarDefine.INTERACTION_DISPLAY;
			if(FileWriteRead.ViewPageList == null)
				FileWriteRead.ViewPageList = new ArrayList<>();
			else
				FileWriteRead.ViewPageList.clear();
			InterfaceFrame.getinstance().setVisibility(View.VISIBLE);
			mSurfaceWidth = Math.round(GetSizeResolution.getinstance().GetViewerWidth());
			mSurfaceHeight = Math.round(GetSizeResolution.getinstance().GetViewerHeight());
			designWidth = 1024;
			designHeight = 768;
			
			break;
		}
		
		// Any other mode leaves all four values at 0, so the view gets 0x0 layout params and
		// resizeInit receives zeros.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mSurfaceWidth, mSurfaceHeight ); 	
		
		params.gravity = Gravity.CENTER;
		GLview.setLayoutParams(params); 
		 
		// The renderer is resized on the GL thread, only after the layout params have been set
		// here on the UI thread.
		NDKActivity.BSC_Activity.runOnGLThread(new ResizeInitTask(this, mSurfaceWidth, mSurfaceHeight, designWidth, designHeight));
	}
}
