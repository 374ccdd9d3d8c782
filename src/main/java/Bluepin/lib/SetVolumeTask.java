/*
 * Runnable that applies a volume to the sound for a given path; on failure it writes an empty
 * debug log entry instead of rethrowing.
 */
package Bluepin.lib;

final class SetVolumeTask implements Runnable {
	final float volume;
	final String path;
	
	SetVolumeTask(float volume, String path){
		this.volume = volume;
		this.path = path;
	}
	
	@Override
	public void run() {
		try {
			NDKActivity.getSoundManager().setVolume(volume, path);
		} catch ( Exception ee){   
			FileWriteRead.Log("d", "cocos2d", "");
		}
	}
}
