/*
 * Drives the static SpenView canvas from four message codes. Codes 1 and 2 switch the canvas to
 * mode 10 or 11, or, when already in that mode, toggle the matching setting view. Codes 3 and 4
 * undo or redo, and only while the canvas is visible and has something to undo or redo. Any other
 * code is ignored.
 */
package Bluepin.lib;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SpenCanvasModeHandler extends Handler {
    final SpenView spenView;
    SpenCanvasModeHandler(SpenView view) {
        super();
        this.spenView = view;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // In mode 10, code 1 toggles setting view 1. From any other mode it switches to mode
            // 10 and hides setting view 2.
            if (SpenView.mCanvas.getCanvasMode() == 10) {
                if (SpenView.mCanvas.isSettingViewVisible(1)) {
                    SpenView.mCanvas.showSettingView(1, false);
                } else {
                    SpenView.mCanvas.showSettingView(1, true);
                    // isfirst_show_settingview is cleared only when setting view 1 is shown, not
                    // when it is hidden.
                    spenView.isfirst_show_settingview = false;
                }
            } else {
                SpenView.mCanvas.setCanvasMode(10);
                SpenView.mCanvas.showSettingView(2, false);
            }
        } else if (msg.what == 2) {
            // In mode 11, code 2 toggles setting view 2, setting mode 11 again in both branches.
            // From any other mode it switches to 11 and hides setting view 1.
            if (SpenView.mCanvas.getCanvasMode() == 11) {
                if (SpenView.mCanvas.isSettingViewVisible(2)) {
                    SpenView.mCanvas.setCanvasMode(11);
                    SpenView.mCanvas.showSettingView(2, false);
                } else {
                    SpenView.mCanvas.setCanvasMode(11);
                    SpenView.mCanvas.showSettingView(2, true);
                }
            } else {
                SpenView.mCanvas.setCanvasMode(11);
                SpenView.mCanvas.showSettingView(1, false);
            }
        } else if (msg.what == 3) {
            // Undo runs only when the canvas is undoable and VISIBLE. Otherwise the message is
            // ignored.
            if (SpenView.mCanvas.isUndoable() && SpenView.mCanvas.getVisibility() == View.VISIBLE) {
                SpenView.mCanvas.undo();
            }
        } else if (msg.what == 4) {
            if (SpenView.mCanvas.isRedoable() && SpenView.mCanvas.getVisibility() == View.VISIBLE) {
                SpenView.mCanvas.redo();
            }
        }

    }
}
