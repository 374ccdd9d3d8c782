/*
 * Keeps a single ImageView that receives D-pad and Enter key events from the activity and passes
 * each one to the GL thread. Every event restarts a 10-second timer: the running one is cancelled,
 * the image is shown on the GL thread, and a DpadHideTask is scheduled on a new Timer.
 * stopVisibleTimer cancels that timer when the viewer is torn down.
 */
package Bluepin.lib;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class DpadManager extends ImageView {

	private static DpadManager instance = null;
	public Handler videoFrameHandler;
	private Timer visibleTimer;
	private TimerTask visibleTask;
	
	public DpadManager(Context context) {
		super(context);
	}
	 
	/**
	 * The show path expects any previous timer to be cancelled first, as sendDispatchKeyEvent
	 * does, otherwise the old Timer is replaced without being cancelled.
	 */
	final void updateVisibleTimer(boolean show, int time){
		if(show)
		{
			visibleTask = new DpadHideTask(this,time);
			
			NDKActivity.BSC_Activity.runOnGLThread(new DpadShowRunnable(this));

			visibleTimer = new Timer();
			visibleTimer.schedule(visibleTask, time);
		}

		else{
			
			if(visibleTimer!=null&&visibleTask!=null)
			{
				visibleTimer.cancel();
				visibleTimer = null;
				visibleTask.cancel();
				visibleTask = null;
			}

			
			
		}
		
	}
	
	/**
	 * The context is used only on the first call; later calls return the existing instance.
	 */
	public static DpadManager createinstance(Context context){

		FileWriteRead.Log("d", "remotecontroll", "createinstance");
		if(instance==null)
		{
			instance = new DpadManager(context);
		}

		return instance;
	}
	
	public static DpadManager getinstance(){

		return instance;
	}
	
	
	public void sendDispatchKeyEvent(KeyEvent event){
		
		// Events are dropped when no activity is running, since both the GL thread and the display
		// come from it.
		if(NDKActivity.BSC_Activity!=null)
		{
			
			updateVisibleTimer(false,10000);
			updateVisibleTimer(true,10000);
			
			NDKActivity.BSC_Activity.runOnGLThread(new DpadKeyEventRunnable(this, event));
		}
		
	}

	public void stopVisibleTimer()
	{
		if(visibleTimer!=null&&visibleTask!=null)
		{
			visibleTimer.cancel();
			visibleTimer = null;
			visibleTask.cancel();
			visibleTask = null;

		}
	}



}
