/*
 * Runnable that resumes the path-based background music and silently ignores any exception.
 */
package Bluepin.lib;

final class ResumeBackgroundMusicForPathTask implements Runnable {
	
	@Override
	public void run() {
		try {
			NDKActivity.getSoundManager().resumeBackgroundMusicForPath();
		} catch (Exception ee){}
	}

}
