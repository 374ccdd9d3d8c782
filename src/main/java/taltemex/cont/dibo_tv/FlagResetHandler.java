/*
 * Handler that resets its owner's backPressCount to 0 when it gets a message whose what is 0; it
 * ignores all other codes.
 */
package taltemex.cont.dibo_tv;

import android.os.Handler;
import android.os.Message;

/**
 * Closes BMA_II's press-twice-to-exit window.
 */
class FlagResetHandler extends Handler
{
	final BMA_II owner;
	
	FlagResetHandler(final BMA_II owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if(msg.what == 0)
		{
			owner.backPressCount = 0;
		}
	}
}
