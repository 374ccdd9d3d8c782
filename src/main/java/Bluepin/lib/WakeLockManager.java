/*
 * Process-wide wake-lock controller. It holds a screen-bright lock, a partial lock for downloads,
 * their counters and the activity's window, plus a WakeLockHandler that receives the KEEP_SCREEN_*
 * message codes. Callers create it once with createinsnace, reach it through getinsnace and drive
 * it with sendMessage. purgeWakeLockManager queues a reset before dropping the instance.
 */
package Bluepin.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Window;

import java.lang.ref.WeakReference;

public class WakeLockManager {
	
	public PowerManager.WakeLock mWakeLock;
	public PowerManager.WakeLock mWakeLockforDownload;
	
	public int Count = 0;
	public int DownloadCount;
	public Window mWindow;
	 
	private PowerManager powerManager;
	
	private static WakeLockManager instance = null;
	public Handler lock_handler;
	
	/**
	 * Message codes 1000 through 1004, each set from KEEP_SCREEN_ON plus an offset when the class
	 * is initialized.
	 */
	public static int KEEP_SCREEN_ON = 1000;
	public static int KEEP_SCREEN_OFF = KEEP_SCREEN_ON +1;
	public static int KEEP_SCREEN_RESET = KEEP_SCREEN_ON +2;
	public static int KEEP_SCREEN_ON_FOR_DOWNLOAD = KEEP_SCREEN_ON +3;
	public static int KEEP_SCREEN_OFF_FOR_DOWNLOAD = KEEP_SCREEN_ON +4;
	public int callCount = 0;
	private WakeLockManager(Activity context){
		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		
		// The main lock keeps the screen bright, and ON_AFTER_RELEASE restarts the screen-off
		// timeout when it is released. The download lock is partial, so it keeps only the CPU
		// running.
		mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getName());
		mWakeLockforDownload = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName() );
		
		Count = 0;
		DownloadCount = 0;
		mWindow = context.getWindow();
		
		lock_handler = new WakeLockHandler(this);
	}
	public static WakeLockManager createinsnace(Activity context){
		// Only the first call builds the manager; later calls return the existing one and ignore
		// the activity passed in.
		if(instance == null){
			instance = new WeakReference<WakeLockManager>(new WakeLockManager(context)).get();
			
		} 
		return instance;
	}	
	
	public static WakeLockManager getinsnace(){
		return instance;
	}
	
	public static void purgeWakeLockManager(){
		try{
		// The reset is queued before instance is cleared. With no instance, the resulting
		// exception is swallowed and nothing happens.
		instance.lock_handler.sendEmptyMessage(KEEP_SCREEN_RESET);
		instance = null;
		} catch (Exception ee){}
	}
	
	public boolean isHeld(){
		return mWakeLock.isHeld();
	}
	
	public boolean isScreenOn(){
		return powerManager.isScreenOn();
	}
	
	public void sendMessage(int msg) {
		lock_handler.sendEmptyMessage(msg);	
	}
}
