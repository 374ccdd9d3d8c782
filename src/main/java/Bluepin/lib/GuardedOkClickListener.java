/*
 * OK-button handler: it returns 1 with the dialog's TAG and sets al_dlg_onclick, unless the dialog
 * carries NORETURNMSGTAG.
 */
package Bluepin.lib;

import android.content.DialogInterface;
import android.os.Bundle;

class GuardedOkClickListener implements DialogInterface.OnClickListener {
	final DialogMessageHandler owner;
	final Bundle args;

	GuardedOkClickListener(DialogMessageHandler owner, Bundle args) {
		this.owner = owner;
		this.args = args;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int idx = args.getInt("TAG");
		// Nothing is reported for a no-return dialog, and the dismiss listener returns early for
		// that tag too.
		if (idx == NDKVarDefine.NORETURNMSGTAG)
			return;
		NDKActivityHandler.al_dlg_onclick = true;
		NativeMethod.returnMessage(args.getInt("TAG"), 1);
	}
}
