/*
 * Runnable that pauses the path-based background music and silently ignores any exception.
 */
package Bluepin.lib;

final class PauseBackgroundMusicForPathTask implements Runnable {
	
	@Override
	public void run() {
		try {
			NDKActivity.getSoundManager().pauseBackgroundMusicForPath();
		} catch (Exception ee){} 
	}
	
}
