/*
 * Runnable that stops the path-based background music and silently ignores any exception.
 */
package Bluepin.lib;

final class StopBackgroundMusicForPathTask implements Runnable {
	
	@Override
	public void run() {
		try {
			 NDKActivity.getSoundManager().stopBackgroundMusicForPath();
		} catch (Exception ee) {}
	}

}
