package Bluepin.lib;

import android.media.MediaPlayer;

/**
 * A MediaPlayer that carries a path, a group and a key, so callbacks can report which sound it
 * plays.
 */
class TaggedMediaPlayer extends MediaPlayer {
    public String group;
    public String path;
    public int key;
    final HSSoundManager soundManager;
    TaggedMediaPlayer(HSSoundManager manager) {
        this.soundManager = manager;
    }
}
