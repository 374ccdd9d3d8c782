/*
 * Declares no methods of its own and only keeps the SpenView passed to its constructor.
 */
package Bluepin.lib;

import com.samsung.spensdk.applistener.SettingStrokeChangeListener;

class StrokeChangeListener implements SettingStrokeChangeListener {
	final SpenView view;

	StrokeChangeListener(SpenView view) {
		this.view = view;
	}

}
