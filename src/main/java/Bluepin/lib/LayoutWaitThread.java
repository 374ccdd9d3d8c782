/*
 * Background thread that polls MainFrame's children in a tight loop until the splash view is among
 * them or 3000 ms have passed. It then posts one LayoutSwitchTask carrying its mode to the UI
 * thread and ends.
 */
package Bluepin.lib;

import android.os.SystemClock;

final class LayoutWaitThread extends Thread {
	final int mode;
	LayoutWaitThread(int mode){
		this.mode = mode;
	}
	@Override
	public void run() {
		long Control_Last_Hit = SystemClock.elapsedRealtime();
		boolean stop = false;
		
		while(!stop) {
			for(int i=0; i<NDKActivity.MainFrame.getChildCount(); i++) {
				if (NDKActivity.MainFrame.getChildAt(i) == Splash.getinstance())
					stop = true;
			}
			if (SystemClock.elapsedRealtime() - Control_Last_Hit > 3000)
				stop = true;
			
			if(stop)
				NDKActivity.BSC_Activity.runOnUiThread(new LayoutSwitchTask(this));
		}
		
	}
}
