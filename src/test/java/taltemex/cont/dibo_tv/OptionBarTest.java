/*
 * Exercises the main option bar and SoundManager. The tests cover the bar sliding in and out, the
 * music button pausing and resuming the background music and its saved BGPLAY preference, the
 * release of clips and the handling of sounds that cannot be read, and the SD card button with no
 * card. Each test starts the container through PageHarness, and teardown closes it and deletes
 * laid files.
 */
package taltemex.cont.dibo_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taltemex.cont.dibo_tv.PageHarness.*;

import android.content.Context;
import android.media.MediaPlayer;

import IU.bundle.MainOptionLayer;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.SoundManager;

import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import scene.Util.SceneResourceManager;

@RunWith(RobolectricTestRunner.class)
public class OptionBarTest {
	@After
	public void close() throws Exception {
		PageHarness.close();
	}

	@Test
	public void toggleSlidesTheBarInAndOut() throws Exception {
		start();
		MainOptionLayer bar = BmaManager.getInstance().mainOptionButton;
		// The sprite's x is recorded before any touch, as the reference for the collapsed
		// position.
		CCNode sprite = node("optionbar_1280");
		float hidden = sprite.getPosition().x;

		// The first child of subMenu is the toggle, and 400 ms lets the slide finish.
		touch(bar.subMenu.getChildren().get(0));
		Launcher.settle(() -> false, 400);
		// Expanded, the sprite sits at 715 plus 15, within half a pixel.
		assertEquals(715 + 15, sprite.getPosition().x, 0.5);
		assertTrue(bar.isExpanded && bar.mainMenu.getVisible());

		touch(bar.subMenu.getChildren().get(0));
		Launcher.settle(() -> false, 400);
		// After a full round trip, the sprite rests 15 px right of where it started.
		assertEquals(hidden + 15, sprite.getPosition().x, 0.5);
		assertFalse(bar.isExpanded || bar.mainMenu.getVisible());
	}

	@Test
	public void musicButtonPausesAndResumesAndKeepsThePreference() throws Exception {
		start();
		assertTrue(SoundManager.getInstance().isBgmPlaying());
		expand();
		// While music plays, the button shows the soundon image.
		assertTrue(node("soundon") != null);

		touch(node("soundon"));
		assertFalse(SoundManager.getInstance().isBgmPlaying());
		// The off state is saved as BGPLAY false, and the button switches to the soundoff image.
		assertFalse(bgPlay());
		assertTrue(node("soundoff") != null);

		touch(node("soundoff"));
		assertTrue(SoundManager.getInstance().isBgmPlaying());
		// Turning music back on resumes it and saves BGPLAY true.
		assertTrue(bgPlay());
	}

	@Test
	public void aFinishedClipIsReleasedAndSoundsThatCannotBeReadAreNotKept() throws Exception {
		start();
		SoundManager sounds = SoundManager.getInstance();
		sounds.playClip("effectsound/tabbtn.mp3");
		MediaPlayer clip = ReflectionHelpers.getField(sounds, "clipPlayer");
		// Completing the first clip fires its completion listener.
		shadowOf(clip).invokeCompletionListener();
		sounds.playClip("effectsound/tabbtn.mp3");
		// The first player is in END, so it was released and not reused by the next clip.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(clip).getState());

		// the host can read none of them
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		sounds.playClip("effectsound/tabbtn.mp3");
		// A clip that cannot be read leaves no player behind, and the same holds for an effect.
		assertNull(ReflectionHelpers.getField(sounds, "clipPlayer"));
		sounds.playEffect("effectsound/buble.mp3");
		assertNull(ReflectionHelpers.getField(sounds, "effectPlayer"));
		sounds.stopBgm();
		sounds.playBgm("effectsound/bgm.mp3");
		// Background music that cannot be read leaves the bgm player released.
		assertTrue(sounds.isBgmReleased());
	}

	@Test
	public void sdCardButtonWithoutACardSaysSo() throws Exception {
		start();
		expand();
		touch(node("sdoff"));

		assertEquals(text(R.string.NO_SDCARD_Message), toast());
		// After the toast, saving on the card stays off.
		assertFalse(SceneResourceManager.saveOnSdCard);
	}

	static void expand() throws InterruptedException {
		// This is the same toggle touch and 400 ms slide as in the first test.
		touch(BmaManager.getInstance().mainOptionButton.subMenu.getChildren().get(0));
		Launcher.settle(() -> false, 400);
	}

	static boolean bgPlay() {
		// A missing key reads as true, so music counts as on until it is first turned off.
		return RuntimeEnvironment.getApplication().getSharedPreferences("sound", Context.MODE_PRIVATE).getBoolean("BGPLAY", true);
	}
}
