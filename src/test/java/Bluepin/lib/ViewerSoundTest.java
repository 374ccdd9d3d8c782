/*
 * Tests of the viewer's sound manager driven through NDKActivity: effects in the SoundPool, tagged
 * sounds and their end reports, the single sound, the two kinds of background music, and the group
 * commands carried in a sound path after ** and ++. host records every TaggedMediaPlayer
 * Robolectric creates, so player() can find the newest one for a path, puts this app in front and
 * sets music volume to 6 of 15, which gives the 0.4 level the volumes are checked against. Each
 * test opens and closes the viewer through ViewerPagesTest.
 */
package Bluepin.lib;

import static Bluepin.lib.ViewerPagesTest.reported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class ViewerSoundTest {

    /**
     * Every TaggedMediaPlayer created during the test, in creation order; filled by the create
     * listener below.
     */
    final List<TaggedMediaPlayer> players = new ArrayList<>();

    /** The host's part: media info for every sound (1 s long), the players made, the app in front, volume 6 of 15. */
    @Before
    public void host() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // Only TaggedMediaPlayer instances are kept, so other players are never matched by
            // player().
            if (player instanceof TaggedMediaPlayer) players.add((TaggedMediaPlayer) player);
        });
        inFront(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
    }

    /**
     * Makes the package the top activity of the only running task; the last test shows the viewer
     * checks this before starting background music.
     */
    static void inFront(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, "Top");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(List.of(task));
    }

    @After
    public void close() {
        ViewerPagesTest.close();
    }

    /** A sound file in the bundle. */
    static String sound(String name) throws Exception {
        // Creates an empty file in the bundle folder; the media info provider supplies its length,
        // so no real audio is needed.
        File f = new File(Environment.getExternalStorageDirectory(), "Bluepin/view.bundle/" + name);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f.getPath();
    }

    TaggedMediaPlayer player(String label) {
        // Searched from the end so that the newest player wins when a path was played more than
        // once; an unknown path fails the test.
        for (int i = players.size() - 1; i >= 0; i--)
            if (label.equals(players.get(i).path)) return players.get(i);
        throw new AssertionError(label);
    }

    static boolean playing(MediaPlayer mp) {
        return shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void effectsLoadOncePlayAtTheStreamVolumeAndGroupCommandsStopSounds() throws Exception {
        ViewerPagesTest.open();
        String a = sound("a.mp3"), b = sound("b.mp3"), tell = sound("tell.mp3"), song = sound("song.mp3");
        // Loading the same path twice returns the same positive id, so effects are cached by path.
        int id = NDKActivity.loadEffect(a);
        assertTrue(id > 0);
        assertEquals(id, NDKActivity.loadEffect(a));
        assertTrue(NDKActivity.containEffect(a));
        assertFalse(NDKActivity.containEffect(b));

        NDKActivity.playEffect(a);
        ShadowSoundPool pool = shadowOf(NDKActivity.getSoundManager().soundpoolmanager);
        // Left volume 0.4 is the stream volume 6 divided by the maximum 15.
        assertEquals(0.4f, pool.getPathPlaybacks(a).get(0).leftVolume, 1e-6f);

        // a narration and a plain sound; "narration stop" stops only the narration
        NDKActivity.playSound(tell + "**narration++", 7, false);
        NDKActivity.playSound(song, 8, false);
        // Effect b carries the command narration stop: b still plays, tag 7 is stopped and
        // reported finished, and tag 8 keeps playing.
        NDKActivity.playEffect(b + "**fx++narration stop");
        assertTrue(pool.wasPathPlayed(b));
        assertTrue(reported("audioPlayerDidFinishPlayingWithTag(7,1)"));
        assertFalse(playing(player(tell)));
        assertTrue(playing(player(song)));
        // "all stop" stops every sound and reports each
        NDKActivity.playEffect(a + "**fx++all stop");
        // Both the report and the stopped player confirm tag 8 was ended by the command.
        assertTrue(reported("audioPlayerDidFinishPlayingWithTag(8,1)"));
        assertFalse(playing(player(song)));

        // a page change unloads the effects; at most 20 stay loaded
        assertTrue(NDKActivity.containEffect(a));
        // Moving to the next page drops every loaded effect.
        NDKActivity.nextPage();
        assertFalse(NDKActivity.containEffect(a));
        int loaded = 0;
        // Loading 21 effects leaves 20 loaded, the cap.
        for (int i = 0; i < 21; i++) NDKActivity.loadEffect(sound("fx" + i + ".mp3"));
        for (int i = 0; i < 21; i++) loaded += NDKActivity.containEffect(sound("fx" + i + ".mp3")) ? 1 : 0;
        assertEquals(20, loaded);
    }

    @Test
    public void soundsReportTheirEndAndStopByKeyOrOneAtATime() throws Exception {
        ViewerPagesTest.open();
        String s1 = sound("s1.mp3"), s2 = sound("s2.mp3");
        NDKActivity.playSound(s1, 3, false);
        NDKActivity.playSound(s2, 4, false);
        // Stopping tag 4 ends it without an end report, while tag 3 plays through its 1 s length
        // and is reported.
        NDKActivity.stopSoundWithKey(4);
        assertFalse(playing(player(s2)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(reported("audioPlayerDidFinishPlaying(3)"));
        assertFalse(reported("audioPlayerDidFinishPlaying(4)"));

        NDKActivity.playSingleSound(s1);
        TaggedMediaPlayer first = NDKActivity.getSoundManager().singlesound;
        // Starting a new single sound releases the previous player, whose state goes to END.
        NDKActivity.playSingleSound(s2);
        assertNotSame(first, NDKActivity.getSoundManager().singlesound);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(playing(NDKActivity.getSoundManager().singlesound));
        NDKActivity.stopSingleSound();
        assertNull(NDKActivity.getSoundManager().singlesound);

        // The durations come from metadata: 2500 ms is returned as 3000 while 2499 is returned
        // unchanged, and the effectsound path without metadata gives 1.
        ShadowMediaMetadataRetriever.addMetadata(s1, MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
        ShadowMediaMetadataRetriever.addMetadata(s2, MediaMetadataRetriever.METADATA_KEY_DURATION, "2499");
        assertEquals(3000, NDKActivity.getPlayTimeForSound(s1));
        assertEquals(2499, NDKActivity.getPlayTimeForSound(s2));
        assertEquals(1, NDKActivity.getPlayTimeForSound("effectsound/bgm.mp3"));
    }

    @Test
    public void backgroundMusicLoopsPausesResumesAndTakesAVolume() throws Exception {
        ViewerPagesTest.open();
        String bgm = sound("bgm.mp3"), guide = sound("guide.mp3"), focus = sound("focus.mp3");
        // The true argument makes the music loop.
        NDKActivity.playBGM(bgm, true, 5);
        assertTrue(playing(player(bgm)) && player(bgm).isLooping());
        NDKActivity.stopAllBGM();
        assertFalse(playing(player(bgm)));

        // Both calls take effect once the main looper runs, keeping their looping players in
        // backgroundMusic and backgroundMusicForPath.
        NDKActivity.playBackgroundMusic(guide);
        NDKActivity.playBackgroundMusicForPath(focus);
        ShadowLooper.idleMainLooper();
        HSSoundManager sm = NDKActivity.getSoundManager();
        assertTrue(playing(sm.backgroundMusic) && sm.backgroundMusic.isLooping());
        assertTrue(playing(player(focus)) && player(focus).isLooping());
        NDKActivity.pauseBackgroundMusicForPath();
        ShadowLooper.idleMainLooper();
        assertFalse(playing(player(focus)));
        NDKActivity.resumeBackgroundMusicForPath();
        ShadowLooper.idleMainLooper();
        assertTrue(playing(player(focus)));

        // the same music again at half the stream volume
        NDKActivity.setVolumeBackgroundMusic(0.5f, "");
        ShadowLooper.idleMainLooper();
        TaggedMediaPlayer again = player(focus);
        assertNotSame(sm.backgroundMusic, again);
        assertTrue(playing(again));
        assertEquals(0.2f, shadowOf(again).getLeftVolume(), 1e-6f);

        NDKActivity.stopBackgroundMusicForPath();
        // Stopping each kind releases its player and clears its field.
        NDKActivity.stopBackgroundMusic();
        ShadowLooper.idleMainLooper();
        assertNull(sm.backgroundMusicForPath);
        assertNull(sm.backgroundMusic);
    }

    @Test
    public void musicStartedAgainLetsGoOfTheOldAndASoundThatIsNotThereIsNotKept() throws Exception {
        ViewerPagesTest.open();
        HSSoundManager sm = NDKActivity.getSoundManager();
        String guide = sound("guide.mp3"), focus = sound("focus.mp3");
        NDKActivity.playBackgroundMusic(guide);
        NDKActivity.playBackgroundMusicForPath(focus);
        ShadowLooper.idleMainLooper();
        TaggedMediaPlayer oldGuide = sm.backgroundMusic, oldFocus = sm.backgroundMusicForPath;
        // Starting both kinds again releases the old players, which reach END, rather than keeping
        // two of each.
        NDKActivity.playBackgroundMusic(guide);
        NDKActivity.playBackgroundMusicForPath(focus);
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(oldGuide).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(oldFocus).getState());
        assertTrue(playing(sm.backgroundMusic) && playing(sm.backgroundMusicForPath));

        String gone = new File(new File(guide).getParent(), "gone.mp3").getPath();
        // For a path with no file the player ends at once and tag 9 is reported finished; used as
        // path music, it is not kept.
        NDKActivity.playSound(gone, 9, false);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(gone)).getState());
        assertTrue(reported("audioPlayerDidFinishPlaying(9)"));
        NDKActivity.playBackgroundMusicForPath(gone);
        ShadowLooper.idleMainLooper();
        assertNull(sm.backgroundMusicForPath);
    }

    @Test
    public void backgroundMusicWaitsWhileAnotherAppIsInFront() throws Exception {
        ViewerPagesTest.open();
        // With another package on top the music does not start; pausing and resuming the activity
        // starts it even though the task list is unchanged.
        inFront("other.app");
        NDKActivity.playBackgroundMusic(sound("guide.mp3"));
        ShadowLooper.idleMainLooper();
        HSSoundManager sm = NDKActivity.getSoundManager();
        assertFalse(playing(sm.backgroundMusic));
        ViewerPagesTest.controller.pause().resume();
        assertTrue(playing(sm.backgroundMusic));
    }
}
