/*
 * Error callback for the background player that returns false, so MediaPlayer treats each error as
 * unhandled.
 */
package LORLEVIO.Util;

import android.media.MediaPlayer;

class MediaErrorListener implements MediaPlayer.OnErrorListener {

	final SoundManager soundManager;

	MediaErrorListener(SoundManager soundManager) {
		this.soundManager = soundManager;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

}
