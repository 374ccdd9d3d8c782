package LORLEVIO.Util;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Shared SoundPool: setActive pauses or resumes its streams, stop releases it.
 */
public class SoundPoolManager {
	private SoundPool pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

	public void setActive(boolean active) {
		// Rebuilds the pool after stop, so pausing or resuming never reaches a released pool.
		if(pool == null) pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		if(active) pool.autoResume();
		else pool.autoPause();
	}

	public void stop() {
		if(pool == null) return;
		pool.release();
		// Set to null so stop can run twice and setActive knows to rebuild.
		pool = null;
	}
}
