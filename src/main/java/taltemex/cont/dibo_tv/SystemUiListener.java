package taltemex.cont.dibo_tv;

import android.view.View;

/**
 * Hides the system UI again whenever its visibility changes.
 */
class SystemUiListener implements View.OnSystemUiVisibilityChangeListener
{
	final ContainerActivity activity;
	
	SystemUiListener(final ContainerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onSystemUiVisibilityChange(int visibility) 
	{
		this.activity.hideSystemUi();
	}
}
