/*
 * Starts the given background music on the activity's sound manager when run, discarding any
 * exception.
 */
package Bluepin.lib;

final class BgmPlayTask
		implements Runnable {
	final String music;

	BgmPlayTask(String music) {
		this.music = music;
	}

	public void run() {
		try {
			NDKActivity.getSoundManager().playBackgroundMusic(this.music);
		} catch (Exception e) {
		}
	}
}
