package Bluepin.lib;

import com.samsung.spensdk.applistener.SCanvasInitializeListener;

/**
 * Keeps the SpenView that owns this listener.
 */
class CanvasInitListener implements SCanvasInitializeListener {
	final SpenView view;

	CanvasInitListener(SpenView view) {
		this.view = view;
	}
}
