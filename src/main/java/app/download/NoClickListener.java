/*
 * Does nothing on NO, so the exit question closes and the install carries on.
 */
package app.download;

import android.content.DialogInterface;

class NoClickListener implements DialogInterface.OnClickListener {
	final LoadingDialog dialog;

	NoClickListener(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
