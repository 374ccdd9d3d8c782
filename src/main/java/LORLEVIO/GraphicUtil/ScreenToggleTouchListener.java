/*
 * Touch listener on the owner: touch-down turns the hide schedule off, and touch-up (action 1,
 * ACTION_UP) toggles the host's orientation, reapplies the layout and swaps screenButton's image
 * by whether orientationMode is 2, then turns the schedule back on. The orientation steps are
 * skipped when no player exists. Returning false lets the view's own touch handling still run.
 */
package LORLEVIO.GraphicUtil;

import android.view.MotionEvent;
import android.view.View;

import taltemex.cont.dibo_tv.R;

class ScreenToggleTouchListener implements View.OnTouchListener
{
	final VideoControlView owner;
	
	ScreenToggleTouchListener(VideoControlView videocontrolview)
	{
		super();
		owner = videocontrolview;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if(android.view.MotionEvent.ACTION_DOWN == event.getAction())
		{
			owner.setHideScheduled(false);
		}
		else
			if(1 == event.getAction())
		{
			if(owner.host.player != null)
			{
				owner.host.toggleOrientation();
				owner.host.applyLayout();
				if(owner.host.orientationMode == 2)
					owner.screenButton.setBackgroundResource(R.drawable.screen_large);
				else
					owner.screenButton.setBackgroundResource(R.drawable.screen_small);
			}
			owner.setHideScheduled(true);
		}
		return false;
	}
}
