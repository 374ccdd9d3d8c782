/*
 * Hides the controls (only the lock button while locked) on the looper thread this handler was
 * created on.
 */
package LORLEVIO.GraphicUtil;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideHandler extends Handler {
    final VideoControlView controls;
	
    HideHandler( VideoControlView videoControlView ) {
    	this.controls = videoControlView;
    }
	
	@Override
	public void handleMessage(Message msg) {
		controls.setChildrenVisibility(View.GONE);
	}
}
