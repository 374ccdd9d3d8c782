/*
 * Preparation callback attached to the background player; its handler is empty, so preparation
 * triggers nothing.
 */
package LORLEVIO.Util;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

	final SoundManager soundManager;

	PreparedListener(SoundManager soundManager) {
		this.soundManager = soundManager;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

	}
	
}
