/*
 * Content observer that, on any change notification it receives, asks the given activity to
 * reapply its orientation through setOrientationByGUI.
 */
package Bluepin.lib;

import android.database.ContentObserver;
import android.os.Handler;

class ActivityOrientationObserver extends ContentObserver {
	final NDKActivity activity;
	
	ActivityOrientationObserver(NDKActivity activity, Handler handler){
		super(handler);
		this.activity = activity;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		activity.setOrientationByGUI();
	}
}
