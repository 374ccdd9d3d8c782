/*
 * ImageView with the loading drawable as background. It adds itself to BmaManager.frame on show,
 * removes itself on dismiss, and mirrors that state in visible.
 */
package taltemex.cont.dibo_tv;

import LORLEVIO.Manager.BmaManager;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loading image laid over a video until its playback begins.
 */
public class LoadingOverlay extends ImageView
{
	public boolean visible = false;
	
	public LoadingOverlay(Context context)
	{
		super(context);
		setBackgroundResource(R.drawable.loading);
	}
	
	public void show()
	{
		visible = true;
		// Adding a view that already has a parent throws, so a repeated show() is skipped here.
		if(getParent() == null)
			BmaManager.frame.addView(this);
	}
	
	public void dismiss()
	{
		visible = false;
		BmaManager.frame.removeView(this);
	}
}
