/*
 * Runnable that stops the background music and silently ignores any exception.
 */
package Bluepin.lib;

final class StopBackgroundMusicTask implements Runnable {

	@Override
	public void run() {
		try {
			NDKActivity.getSoundManager().stopBackgroundMusic();
		} catch (Exception ee) {
		}
	}

}
