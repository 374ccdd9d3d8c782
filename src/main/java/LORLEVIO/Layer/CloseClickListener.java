/*
 * Forwards a tap on the close button to the container's main handler as empty message 8.
 */
package LORLEVIO.Layer;

import android.view.View;

import LORLEVIO.Util.AppState;

class CloseClickListener implements View.OnClickListener {
	final CustomWebView owner;

	CloseClickListener(CustomWebView view){
		super();
		owner = view;
	}
	
	@Override
	public void onClick(View v) {
		AppState.getInstance().container.mainHandler.sendEmptyMessage(8);
	}
}
