// Stand-in for the Samsung S Pen SDK canvas-ready listener.
package com.samsung.spensdk.applistener;

public interface SCanvasInitializeListener {
	default void onInitialized() {}
}
