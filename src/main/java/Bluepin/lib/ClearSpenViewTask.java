/*
 * Runnable that calls clearAll on the shared pen canvas and then resets the pen button.
 */
package Bluepin.lib;

final class ClearSpenViewTask implements Runnable {
	public void run() {
		SpenView.mCanvas.clearAll(false);
		SpenView.resetSpenButton();
	}
}
