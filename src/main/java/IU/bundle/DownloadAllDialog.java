/*
 * Runnable that PageManager.showDownloadAllDialog posts to the UI thread when downloadAll finds
 * the head of the queue paused. It shows a yes/no prompt only while BmaManager's dialog slot is
 * empty and fills the slot with the builder before showing it. Its yes, no and back-key listeners
 * empty the slot again.
 */
package IU.bundle;

import LORLEVIO.Manager.BmaManager;

import android.app.AlertDialog;

import taltemex.cont.dibo_tv.R;

import org.cocos2d.nodes.CCDirector;

class DownloadAllDialog implements Runnable {
    final PageManager owner;

    DownloadAllDialog(PageManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (BmaManager.getInstance().is_Null(BmaManager.getInstance().dialog)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
            BmaManager.getInstance().dialog = alert;

            alert.setMessage(R.string.download_cancle_and_alldownload)
                    .setPositiveButton(R.string.yes,
                            new DownloadAllConfirmListener(this))
                    .setNegativeButton(R.string.no,
                            new DownloadAllNoListener(this));
            alert.setOnKeyListener(new DownloadAllBackKeyListener(this));
            alert.setOnCancelListener(new SlotCancelListener());

            alert.show();
        }
    }
}
