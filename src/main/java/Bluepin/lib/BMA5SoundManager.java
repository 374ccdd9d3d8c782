/*
 * Extends HSSoundManager so each page start and next page also reaches the owning BMA5 after the
 * base class handles it, and entering shows the InterfaceFrame again on the UI thread.
 */
package Bluepin.lib;

import android.content.Context;
import android.widget.FrameLayout;

class BMA5SoundManager extends HSSoundManager {
    final BMA5 bma5;
    BMA5SoundManager(BMA5 bma, Context context, FrameLayout layout) {
        super(context, layout);
        this.bma5 = bma;
    }

    public void startPage(int page, int subPage) {
        // While the display status is BMA_VIEWER_BACKKEY_PRESSED, page starts are ignored
        // entirely, base class included.
        if (NDKVarDefine.CUR_DISPLAY_STATUS != NDKVarDefine.BMA_VIEWER_BACKKEY_PRESSED) {
            super.startPage(page, subPage);
            this.bma5.override_startPage(page, subPage);
        }

    }

    public void nextPage() {
        super.nextPage();
        this.bma5.override_nextPage();
    }

    public void onEnter() {
        super.onEnter();
        NDKActivity.BSC_Activity.runOnUiThread(new InterfaceFrameShowRunnable(this));
    }
}
