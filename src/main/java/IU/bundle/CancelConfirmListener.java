/*
 * Positive-button handler of the prompt that CancelDownloadDialog builds; it reaches the item
 * through outer.outer, the BundleItemView that posted the prompt, and uses that item's
 * downloadTask.
 */
package IU.bundle;

import LORLEVIO.Manager.BmaManager;

import android.content.DialogInterface;

import scene.Util.SceneResourceManager;

class CancelConfirmListener implements DialogInterface.OnClickListener {
    final CancelDownloadDialog outer;

    CancelConfirmListener(CancelDownloadDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SceneResourceManager.getInstance();
        // Confirming calls onDataReady(null) and then frees the shared dialog slot.
        outer.outer.downloadTask.onDataReady(null);
        BmaManager.getInstance().dialog = null;
    }
}
