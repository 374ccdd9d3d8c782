package Bluepin.lib;

import com.samsung.spensdk.applistener.HistoryUpdateListener;

/**
 * Keeps the SpenView that owns this listener.
 */
class HistoryListener implements HistoryUpdateListener {
	final SpenView view;

	HistoryListener(SpenView view) {
		this.view = view;
	}
}
