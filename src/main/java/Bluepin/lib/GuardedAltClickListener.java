/*
 * Alternate-button handler: it returns 2 with the dialog's TAG and sets al_dlg_onclick, unless TAG
 * is NORETURNMSGTAG.
 */
package Bluepin.lib;

import android.content.DialogInterface;
import android.os.Bundle;

class GuardedAltClickListener implements DialogInterface.OnClickListener {
	final DialogMessageHandler owner;
	final Bundle args;

	GuardedAltClickListener(DialogMessageHandler owner, Bundle args) {
		this.owner = owner;
		this.args = args;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int idx = args.getInt("TAG");
		// The flag stays unset here. The dismiss listener also returns early for this tag, so
		// nothing is reported.
		if (idx == NDKVarDefine.NORETURNMSGTAG)
			return;
		NDKActivityHandler.al_dlg_onclick = true;
		NativeMethod.returnMessage(args.getInt("TAG"), 2);
	}
}
