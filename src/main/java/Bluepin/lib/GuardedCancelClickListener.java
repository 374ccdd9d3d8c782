/*
 * Cancel-button handler: it returns 0 with the dialog's TAG and sets al_dlg_onclick, except for
 * NORETURNMSGTAG dialogs.
 */
package Bluepin.lib;

import android.content.DialogInterface;
import android.os.Bundle;

class GuardedCancelClickListener implements DialogInterface.OnClickListener {
	final DialogMessageHandler owner;
	final Bundle args;

	GuardedCancelClickListener(DialogMessageHandler owner, Bundle args) {
		this.owner = owner;
		this.args = args;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int idx = args.getInt("TAG");
		// A no-return dialog reports nothing here, and the dismiss listener skips that tag as
		// well.
		if (idx == NDKVarDefine.NORETURNMSGTAG)
			return;
		NDKActivityHandler.al_dlg_onclick = true;
		NativeMethod.returnMessage(args.getInt("TAG"), 0);
	}
}
