/*
 * Runs on the UI thread to show one string resource. It creates the shared toast on first use, and
 * later calls reuse the same Toast object with new text.
 */
package scene.Util;

import android.widget.Toast;

import org.cocos2d.nodes.CCDirector;

class ToastRunnable
		implements Runnable
{
	final ToastHelper toastHelper;
	private final int messageId;

	ToastRunnable(ToastHelper toastHelper, int messageId)
	{
		this.toastHelper = toastHelper;
		this.messageId = messageId;
	}

	public void run()
	{
		String message = CCDirector.sharedDirector().getActivity().getString(this.messageId);
		if (this.toastHelper.toast == null) {
			// Duration 0 is Toast.LENGTH_SHORT.
			this.toastHelper.toast = Toast.makeText(CCDirector.sharedDirector().getActivity(), message, 0);
		} else {
			this.toastHelper.toast.setText(this.messageId);
		}
		this.toastHelper.toast.show();
	}
}
