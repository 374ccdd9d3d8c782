package Bluepin.lib;

/**
 * Viewer settings shared by the dialogs.
 */
final class Config {
	/**
	 * Theme handed to the viewer's dialogs: the device-default light alert style.
	 */
	static final int dialogTheme = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
}
