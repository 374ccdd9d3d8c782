/*
 * Confirm-button handler: it returns 1 with the dialog's TAG and sets al_dlg_onclick, except for
 * NORETURNMSGTAG dialogs.
 */
package Bluepin.lib;

import android.content.DialogInterface;
import android.os.Bundle;

class GuardedConfirmClickListener implements DialogInterface.OnClickListener {
	final DialogMessageHandler owner;
	final Bundle args;

	GuardedConfirmClickListener(DialogMessageHandler owner, Bundle args) {
		this.owner = owner;
		this.args = args;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int idx = args.getInt("TAG");
		// With the no-return tag the flag stays unset, and the dismiss listener's own tag check
		// keeps it silent.
		if (idx == NDKVarDefine.NORETURNMSGTAG)
			return;
		NDKActivityHandler.al_dlg_onclick = true;
		NativeMethod.returnMessage(args.getInt("TAG"), 1);
	}
}
