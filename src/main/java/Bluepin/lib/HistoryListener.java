/*
 * Shows whether undo and redo are currently available on native buttons 3 and 4.
 */
package Bluepin.lib;

import com.samsung.spensdk.applistener.HistoryUpdateListener;

class HistoryListener implements HistoryUpdateListener {
	final SpenView view;

	HistoryListener(SpenView view) {
		this.view = view;
	}

	/**
	 * Shows the undo and redo buttons as usable or not.
	 */
	@Override
	public void onHistoryChanged(boolean undoable, boolean redoable) {
		// With getUseCustomSpen() at 0, each button gets its up and down images, or the none image
		// for both when the action is unavailable. Otherwise each button gets state 1 when usable
		// and 0 when not.
		if (NativeMethod.getUseCustomSpen() == 0) {
			NativeMethod.changeButtonIamge(
					undoable ? "spenimg/btn_paint/undo/up.png" : "spenimg/btn_paint/undo/none.png",
					undoable ? "spenimg/btn_paint/undo/down.png" : "spenimg/btn_paint/undo/none.png", 3);
			NativeMethod.changeButtonIamge(
					redoable ? "spenimg/btn_paint/redo/up.png" : "spenimg/btn_paint/redo/none.png",
					redoable ? "spenimg/btn_paint/redo/down.png" : "spenimg/btn_paint/redo/none.png", 4);
		} else {
			NativeMethod.SetSpenButtonState(undoable ? 1 : 0, 3);
			NativeMethod.SetSpenButtonState(redoable ? 1 : 0, 4);
		}
	}
}
