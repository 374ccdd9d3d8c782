/*
 * Cancel-button handler: it marks the dialog answered and returns 0 to native code with the
 * dialog's TAG.
 */
package Bluepin.lib;

import android.content.DialogInterface;
import android.os.Bundle;

class DialogCancelClickListener implements DialogInterface.OnClickListener {
	final DialogMessageHandler owner;
	final Bundle args;

	DialogCancelClickListener(DialogMessageHandler owner, Bundle args) {
		this.owner = owner;
		this.args = args;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Set so the dismiss callback that follows skips its own cancel report.
		NDKActivityHandler.al_dlg_onclick = true;
		NativeMethod.returnMessage(args.getInt("TAG"), 0);
	}
}
