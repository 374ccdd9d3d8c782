/*
 * Video-size callback attached to the background player; its handler is empty, so size changes are
 * ignored here.
 */
package LORLEVIO.Util;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

	final SoundManager soundManager;

	VideoSizeListener(SoundManager soundManager) {
		this.soundManager = soundManager;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

	}
	
}
