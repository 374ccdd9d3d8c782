// Stand-in for the Samsung S Pen SDK undo/redo history listener.
package com.samsung.spensdk.applistener;

public interface HistoryUpdateListener {
	default void onHistoryChanged(boolean undoable, boolean redoable) {}
}
