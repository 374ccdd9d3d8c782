// Stand-in for cocos2d-android (not served by any registry): plays raw sound resources with Android's MediaPlayer.
package org.cocos2d.sound;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;

public class SoundEngine {
	private static SoundEngine shared = null;
	private final ArrayList<MediaPlayer> players = new ArrayList<MediaPlayer>();

	public static SoundEngine sharedEngine() {
		if (shared == null)
			shared = new SoundEngine();
		return shared;
	}

	public static void purgeSharedEngine() {
		if (shared != null)
			shared.realesAllSounds();
		shared = null;
	}

	public void playSound(Context context, int resId, boolean loop) {
		final MediaPlayer player = MediaPlayer.create(context, resId);
		if (player == null)
			return;
		player.setLooping(loop);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				if (players.remove(mp))
					mp.release();
			}
		});
		players.add(player);
		player.start();
	}

	/** Stops and releases every sound started here. */
	public void realesAllSounds() {
		for (MediaPlayer p : new ArrayList<MediaPlayer>(players)) {
			p.stop();
			p.release();
		}
		players.clear();
	}
}
