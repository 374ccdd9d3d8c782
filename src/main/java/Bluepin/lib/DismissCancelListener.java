package Bluepin.lib;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Dismissal runs after a button click too, so the shared flag stops a second report; otherwise it
 * reports 0 as a cancel. A dialog that a newer one has replaced leaves the flag to the newer one.
 */
class DismissCancelListener implements DialogInterface.OnDismissListener {
	final DialogMessageHandler owner;
	final Bundle args;

	DismissCancelListener(DialogMessageHandler owner, Bundle args) {
		this.owner = owner;
		this.args = args;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (NDKActivityHandler.al_dlg_onclick)
			return;
		int idx = args.getInt("TAG");
		if (idx == NDKVarDefine.NORETURNMSGTAG)
			return;
		if (dialog == NDKActivityHandler.al_dlg)
			NDKActivityHandler.al_dlg_onclick = true;
		NativeMethod.returnMessage(args.getInt("TAG"), 0);
	}
}
