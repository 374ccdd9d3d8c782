/*
 * Drives the control view over a playing 60-second movie by dispatching motion events. It checks
 * the player, the time labels, the video layout, the music stream and the button icons. Each test
 * starts the movie beforehand and closes everything afterwards. Most steps idle the main looper,
 * while hold and waitReal also let real time pass for behaviour that moves on by itself.
 */
package LORLEVIO.GraphicUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.AppState;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import taltemex.cont.dibo_tv.Launcher;
import taltemex.cont.dibo_tv.MovieTest;

/** The video player's controls, through touches on the control view over a playing movie. */
@RunWith(RobolectricTestRunner.class)
public class VideoControlsTest {
	private VideoPlayerView video;
	private VideoControlView controls;

	@Before
	public void play() throws Exception {
		video = MovieTest.play(60000);
		// The control view is picked out of the shared frame's children; if there are several, the
		// last one is kept.
		for (int i = 0; i < BmaManager.frame.getChildCount(); i++)
			if (BmaManager.frame.getChildAt(i) instanceof VideoControlView) controls = (VideoControlView) BmaManager.frame.getChildAt(i);
	}

	@After
	public void close() throws Exception {
		MovieTest.closeAll();
	}

	@Test
	public void playPauseAndTheTimeBar() throws Exception {
		// the player's progress reaches the labels and the bar through the controls' handler
		assertTrue(Launcher.settle(() -> "01:00".equals(controls.totalTimeView.getText().toString()), 1000));
		assertEquals(60000, controls.timeSeekBar.max);

		// The movie starts out playing, so the first tap pauses it.
		tap(controls.playButton);
		assertFalse(video.player.isPlaying());
		assertEquals("btn_play", icon(controls.playButton));
		tap(controls.playButton);
		assertTrue(video.player.isPlaying());
		assertEquals("btn_pause", icon(controls.playButton));

		// a drag pauses and seeks, the release plays on
		SeekBarView bar = controls.timeSeekBar;
		touch(bar, MotionEvent.ACTION_DOWN, 0);
		assertFalse(video.player.isPlaying());
		touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2);
		// Half the bar's width lands near 30000 of 60000, so this is only checked loosely as more
		// than 20000.
		assertTrue(bar.getValue() > 20000);
		assertEquals(bar.getValue(), video.player.getCurrentPosition());
		// The label is in mm:ss form, so 30000 gives 0 minutes and 30 % 60 = 30 seconds, "00:30".
		assertEquals(String.format("%02d:%02d", bar.getValue() / 60000, bar.getValue() / 1000 % 60), controls.currentTimeView.getText().toString());
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2);
		assertTrue(video.player.isPlaying());
	}

	@Test
	public void prevAndNextJumpOrSeekWhileHeld() throws Exception {
		// This tap pauses, so the playing check after the hold shows that releasing prev plays
		// again.
		tap(controls.playButton);
		video.player.seekTo(30000);
		hold(controls.prevButton, () -> controls.seekStep <= -4000);
		// every 990 ms the step doubles: -1 s, -2 s, ...
		assertEquals(31000 + controls.seekStep, video.player.getCurrentPosition());
		assertTrue(video.player.isPlaying());

		tap(controls.playButton);
		video.player.seekTo(30000);
		hold(controls.nextButton, () -> controls.seekStep >= 2000);
		assertEquals(29000 + controls.seekStep, video.player.getCurrentPosition());

		tap(controls.prevButton);
		// A plain tap on prev goes back to the start instead of seeking.
		assertTrue(video.player.getCurrentPosition() < 1000);
		tap(controls.nextButton);
		assertTrue(Launcher.settle(() -> AppState.getInstance().container.videoView == null, 3000));
	}

	@Test
	public void fitFillMuteAndVolume() throws Exception {
		// The shadow player's video size is set so the fit layout has a 640 by 360 ratio to
		// follow.
		ReflectionHelpers.setField(shadowOf(video.player), "videoWidth", 640);
		ReflectionHelpers.setField(shadowOf(video.player), "videoHeight", 360);
		tap(controls.screenButton);
		FrameLayout.LayoutParams fit = (FrameLayout.LayoutParams) video.getLayoutParams();
		// Fit keeps that ratio, so a width of 1280 must come with a height of 720, give or take 1
		// px for rounding.
		assertTrue(fit.width > 0 && Math.abs(fit.width * 360 / 640 - fit.height) <= 1);
		assertEquals("screen_small", icon(controls.screenButton));
		tap(controls.screenButton);
		assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);
		assertEquals("screen_large", icon(controls.screenButton));

		AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
		tap(controls.soundButton);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		assertEquals("sound_off", icon(controls.soundButton));
		tap(controls.soundButton);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

		SeekBarView bar = controls.soundSeekBar;
		// Dragged from the right end back to a third, the value must fall strictly inside the
		// range and be written as the music stream volume.
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth());
		touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 3);
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 3);
		assertTrue(bar.getValue() > 0 && bar.getValue() < bar.max);
		assertEquals(bar.getValue(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void lockBackgroundTapsAndHidingByThemselves() throws Exception {
		tap(controls.lockButton);
		assertEquals("lock_on", icon(controls.lockButton));
		// While locked, the controls stay hidden and a background tap does not bring them back.
		assertEquals(View.GONE, controls.playButton.getVisibility());
		tapBackground();
		assertEquals(View.GONE, controls.homeButton.getVisibility());
		tap(controls.lockButton);
		assertEquals(View.VISIBLE, controls.playButton.getVisibility());

		tapBackground();
		// Once unlocked, background taps toggle the controls, and once shown they hide again
		// within 5 s of real time.
		assertEquals(View.GONE, controls.playButton.getVisibility());
		tapBackground();
		assertEquals(View.VISIBLE, controls.playButton.getVisibility());
		assertTrue(waitReal(() -> controls.playButton.getVisibility() == View.GONE, 5000));
	}

	@Test
	public void homeClosesTheVideo() throws Exception {
		tap(controls.homeButton);
		assertTrue(Launcher.settle(() -> AppState.getInstance().container.videoView == null && AppState.getInstance().graphicHelper == null, 3000));
	}

	private static void tap(View view) {
		// x = 1 keeps the touch just inside the view's left edge.
		touch(view, MotionEvent.ACTION_DOWN, 1);
		touch(view, MotionEvent.ACTION_UP, 1);
	}

	private void tapBackground() {
		touch(controls, MotionEvent.ACTION_DOWN, controls.getWidth() / 2);
		touch(controls, MotionEvent.ACTION_UP, controls.getWidth() / 2);
	}

	/** Holds a button down past the long-press time until the seeking is far enough, then lets go. */
	private static void hold(View button, BooleanSupplier far) throws Exception {
		touch(button, MotionEvent.ACTION_DOWN, 1);
		// The looper clock moves 600 ms past the down, so the hold counts as a long press before
		// the real-time wait starts.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		assertTrue(waitReal(far, 5000));
		touch(button, MotionEvent.ACTION_UP, 1);
	}

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		// This runs what the touch posted to the main looper before the caller checks any state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits in real time, for the controls' timers, running what they post to the main looper. */
	private static boolean waitReal(BooleanSupplier done, long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
			// The looper is idled before each check, so anything posted during the last sleep runs
			// before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return true;
		}
		return false;
	}

	private static String icon(View view) {
		Context app = RuntimeEnvironment.getApplication();
		// The icon is the resource entry name the background drawable was created from, such as
		// btn_play.
		return app.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
	}
}
