/*
 * On playback completion, reports the player's key to native code and hands the player to
 * HSSoundManager.releaseMediaPlayer. The player must be a TaggedMediaPlayer, or the cast throws.
 */
package Bluepin.lib;

import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final HSSoundManager soundManager;
    SoundCompletionListener(HSSoundManager soundManager) {
        this.soundManager = soundManager;
    }

    public void onCompletion(MediaPlayer player) {
        NativeMethod.audioPlayerDidFinishPlaying(((TaggedMediaPlayer) player).key);
        this.soundManager.releaseMediaPlayer(player);
    }
}
