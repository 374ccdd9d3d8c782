/*
 * Runnable that starts background music for the stored path; any exception is swallowed, so a
 * failure stays silent.
 */
package Bluepin.lib;

final class PlayBackgroundMusicTask implements Runnable {
	final String path;
	
	PlayBackgroundMusicTask(String inpath){
		path = inpath;
	}
	
	@Override
	public void run() {
		try {
			NDKActivity.getSoundManager().playBackgroundMusicForPath(path);
		}catch (Exception ee){}
	}
	
}
