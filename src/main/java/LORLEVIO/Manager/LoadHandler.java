/*
 * A Handler bound to the creating thread's Looper; on any message it shows the BmaManager and
 * reloads it by CONTAINER_LOAD_TYPE.
 */
package LORLEVIO.Manager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LoadHandler extends Handler {
	final LoadRunnable runnable;
	LoadHandler(LoadRunnable runnable)
	{
		super();
		this.runnable = runnable;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		BmaManager.getInstance().setVisibility( View.VISIBLE );
		runnable.manager.LoadContainerView( BmaManager.CONTAINER_LOAD_TYPE );
		
	}
}
