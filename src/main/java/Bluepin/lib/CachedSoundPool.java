/*
 * SoundPool that caches sound ids by the caller's name and holds at most 20 loaded sounds,
 * evicting one before each new load past that limit. Names that are not under external storage,
 * /data/data/ or the extra sdcard path are opened from the app assets; other names are loaded as
 * file paths. Every stream started by playSound is recorded so stopAll can stop all of them.
 * loadSound must succeed for a name before playSound is called with it.
 */
package Bluepin.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Environment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class CachedSoundPool extends SoundPool {
    final HSSoundManager soundManager;
    private Context context;
    private HashMap<String, Integer> soundIds = null;
    private List<Integer> streamIds = new ArrayList();

    public CachedSoundPool(HSSoundManager manager, Context context, int maxStreams, int streamType, int srcQuality) {
        super(maxStreams, streamType, srcQuality);
        this.soundManager = manager;
        this.context = context;
        this.soundIds = new WeakReference<>(new HashMap<String, Integer>()).get();
    }

    /**
     * Returns the cached id when the name is already loaded, so repeated calls do not reload.
     * Otherwise it loads the sound and returns the new id, or 0 when loading fails.
     */
    public int loadSound(String soundName) {
        int result = 0;
        if(this.soundIds.keySet().contains(soundName)) {
            return this.soundIds.get(soundName).intValue();
        } else {
            // keep at most 20 sounds loaded; drop one before loading another
            if(this.soundIds.keySet().size() >= 20) {
                // The evicted entry is whichever name the HashMap iterator yields first, which has
                // no link to load or play order.
                Iterator<String> soundNames = this.soundIds.keySet().iterator();
                if(soundNames.hasNext()) {
                    String oldName = soundNames.next();
                    this.unload(this.soundIds.get(oldName).intValue());
                    this.soundIds.remove(oldName);
                }
            }

            try {
                String e;
                // The equals check is needed because every string contains the empty string, so an
                // empty extra sdcard path would otherwise send every name down the file-path
                // branch.
                if(!soundName.contains(Environment.getExternalStorageDirectory().getAbsolutePath()) && !soundName.startsWith("/data/data/") && (!soundName.contains(NDKActivity.getNDKPathinfo().getExsdcard()) || NDKActivity.getNDKPathinfo().getExsdcard().equals(""))) {
                    // Asset names get _yckim before the extension, e.g. "sound/a.mp3" becomes
                    // "sound/a_yckim.mp3". Names that already contain _yckim are left as they are.
                    if(!soundName.contains("_yckim")) {
                        e = soundName.replace(".mp3", "_yckim.mp3");
                    } else {
                        e = soundName;
                    }

                    // AssetManager.openFd takes paths relative to the assets root, so one leading
                    // slash is removed.
                    if(e.startsWith("/")) {
                        e = e.substring(1);
                    }

                    AssetFileDescriptor assetFileDescriptor = this.soundManager.context.getAssets().openFd(e);
                    result = this.load(assetFileDescriptor, 1);
                } else {
                    result = this.load(soundName, 1);
                }

                // SoundPool.load returns 0 on failure. Failures are not cached, so the next call
                // for the same name tries again.
                if(result > 0) {
                    // The key is the caller's original name, not the rewritten asset path, so
                    // isLoaded and playSound must use the same name.
                    this.soundIds.put(soundName, Integer.valueOf(result));
                }
            } catch (Exception ex) {
                // Any failure, such as a missing asset, is only logged, and the method returns 0.
                FileWriteRead.Log("d", "addSound.Sound : ", "" + soundName);
            }

            return result;
        }
    }

    /**
     * Stops every stream id recorded since the last stopAll, then empties the list. Loaded sounds
     * stay cached.
     */
    public void stopAll() {
        for(int i = 0; i < this.streamIds.size(); ++i) {
            this.stop(this.streamIds.get(i).intValue());
        }

        this.streamIds.clear();
    }

    /**
     * Unloads every cached sound from the pool and empties the name map.
     */
    public void unloadAll() {
        if(this.soundIds != null && this.soundIds.size() > 0) {
            Iterator<String> iterator = this.soundIds.keySet().iterator();

            while(iterator.hasNext()) {
                String name = iterator.next();
                this.unload(this.soundIds.get(name).intValue());
            }

            this.soundIds.clear();
        }

    }

    public boolean isLoaded(String soundName) {
        return this.soundIds.keySet().contains(soundName);
    }

    /**
     * Plays at the current music-stream volume ratio, e.g. volume 7 of max 15 gives 0.4667 on both
     * channels, with priority 1, no loop and normal rate. The cast makes the division floating
     * point instead of integer.
     */
    public void playSound(String soundName) {
        AudioManager am = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        float volume = (float)am.getStreamVolume(AudioManager.STREAM_MUSIC) / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.streamIds.add(Integer.valueOf(this.play(this.soundIds.get(soundName).intValue(), volume, volume, 1, 0, 1.0F)));
    }
}
