/*
 * Runnable that shows a cancel-download confirmation on the cocos2d activity for one
 * BundleItemView. BmaManager's dialog field works as a one-prompt slot: run does nothing while the
 * slot is filled, stores the new builder there before showing it, and the confirm, dismiss and
 * back-key listeners empty it again.
 */
package IU.bundle;

import LORLEVIO.Manager.BmaManager;

import android.app.AlertDialog;

import taltemex.cont.dibo_tv.R;

import org.cocos2d.nodes.CCDirector;

class CancelDownloadDialog implements Runnable {
    final BundleItemView outer;

    CancelDownloadDialog(BundleItemView outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (BmaManager.getInstance().is_Null(BmaManager.getInstance().dialog)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
            BmaManager.getInstance().dialog = alert;
            alert.setMessage(R.string.download_cancle)
                    .setPositiveButton(R.string.ok, new CancelConfirmListener(this))
                    .setNegativeButton(R.string.cancel, new CancelDismissListener(this));
            alert.setOnKeyListener(new CancelBackKeyListener(this));
            alert.setOnCancelListener(new SlotCancelListener());
            alert.show();
        }
    }
}
