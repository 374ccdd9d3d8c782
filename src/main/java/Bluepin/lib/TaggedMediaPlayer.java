package Bluepin.lib;

import android.media.MediaPlayer;

/**
 * A MediaPlayer that carries a path, a label and a key, so callbacks can report which sound it
 * plays.
 */
class TaggedMediaPlayer extends MediaPlayer {
    public String path;
    public String label;
    public int key;
    final HSSoundManager soundManager;
    TaggedMediaPlayer(HSSoundManager manager) {
        this.soundManager = manager;
    }
}
