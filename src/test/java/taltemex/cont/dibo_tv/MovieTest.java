/*
 * Drives movie playback in the container end to end under Robolectric. A test lays the movie
 * files, starts the container on its page and touches a tile's play button. It then plays the
 * system's part of the ad activity chain by hand and fires the video surface's creation so the
 * player starts, so the calls must come in that order: start, touch, runAdChain, createSurface.
 * ShadowNativeFunc.movies is a static list that the assertions compare with the expected movie
 * paths. It is emptied before each test, and closeAll restores files and statics after it.
 */
package taltemex.cont.dibo_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;

import LORLEVIO.GraphicUtil.VideoControlView;
import LORLEVIO.GraphicUtil.VideoPlayerView;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.AppState;
import LORLEVIO.Util.SoundManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import libbluepin.ShadowNativeFunc;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** A downloaded movie tile plays through the ad chain in the video player, then the page comes back. */
@RunWith(RobolectricTestRunner.class)
public class MovieTest {

	/**
	 * Runs before each test so the static list starts empty, and exact-content or size assertions
	 * see only this test's entries.
	 */
	@Before
	public void clear() {
		ShadowNativeFunc.movies.clear();
	}

	@After
	public void close() throws Exception {
		// The same teardown is public and static, so a test that ends with a video open or with
		// files laid can call it too.
		closeAll();
	}

	/** Closes a video still open, waits out the loading overlay and closes the activities; the statics go back to a new process's values. */
	public static void closeAll() throws Exception {
		// The container is null if no test started it, and videoView is null when no video is
		// open; returnToMainPage is called only when both exist.
		ContainerActivity container = AppState.getInstance().container;
		if (container != null && container.videoView != null) container.returnToMainPage();
		// Returning to the page shows the loading overlay held in graphicHelper. The wait allows
		// it 2000 ms, and its result is ignored so teardown goes on even on a timeout.
		Launcher.settle(() -> AppState.getInstance().graphicHelper == null, 2000);
		Launcher.closeAll();
		// the data path outlives the test in the resource manager: the laid movies go
		try (Stream<Path> files = Files.walk(Path.of(path("m_s1_01")).getParent().getParent())) {
			// The walk starts at .filedata, two parents above path's .mp4. Reverse path order puts
			// every file before its folder, so each folder is already empty when its delete runs.
			files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		}
		// Without this reset, the next test's start would inherit a load type or movie flag
		// changed by this one.
		BmaManager.CONTAINER_LOAD_TYPE = "MAIN";
		BmaManager.currentIsmoview = true;
	}

	@Test
	public void movieTouchRunsTheAdChainAndPlays() throws Exception {
		// With one movie laid and marked downloaded, the page is up and its background music
		// plays.
		ContainerActivity container = start("m_s1_01");
		assertTrue(musicPlaying());

		PageHarness.touch(PageHarness.tile("m_s1_01").playButton);
		// With a network, the touch starts AdActivityManager for a result. Each activity in the
		// chain starts the next, and runAdChain returns the short class names in the order they
		// ran.
		assertEquals(List.of(".AdActivityManager", ".AdUnityActivity", ".AdAdcolonyActivity"), runAdChain(container));
		// Playback waits for the surface. Until it is created, the player has nothing to draw on.
		VideoPlayerView video = createSurface(container);

		assertTrue(video.player.isPlaying());
		// One attempt was made, with the absolute data path that layBundle wrote.
		assertEquals(List.of(path("m_s1_01")), ShadowNativeFunc.movies);
		// The control view is the frame child directly after the video view, so it draws over the
		// video.
		assertTrue(BmaManager.frame.getChildAt(BmaManager.frame.indexOfChild(video) + 1) instanceof VideoControlView);
		// During playback the overlay is hidden and the page's music is paused.
		assertFalse(container.loadingOverlay.visible);
		assertFalse(musicPlaying());

		// without a network there is no ad: the movie plays at once
		endOfList(container);
		ConnectivityManager net = container.getSystemService(ConnectivityManager.class);
		// A null active network info makes the device offline for the container.
		shadowOf(net).setActiveNetworkInfo(null);
		PageHarness.touch(PageHarness.tile("m_s1_01").playButton);
		// Nothing was started for a result, so no ad ran. Creating the surface alone starts the
		// movie.
		assertNull(shadowOf(container).getNextStartedActivityForResult());
		assertTrue(createSurface(container).player.isPlaying());
	}

	@Test
	public void backInTheAdEndsTheChainAndTheMoviePlays() throws Exception {
		ContainerActivity container = start("m_s1_01");
		PageHarness.touch(PageHarness.tile("m_s1_01").playButton);
		// The container's own start is kept so the manager's result can be routed back to it by
		// hand later.
		ShadowActivity.IntentForResult started = shadowOf(container).getNextStartedActivityForResult();
		// Only the manager is built. Its setup starts the first ad for a result, which is the
		// intent the next line reads.
		Activity manager = Robolectric.buildActivity(AdActivityManager.class, started.intent).setup().get();

		// back in the ad: the system hands the manager the ad's cancelled result
		shadowOf(manager).receiveResult(shadowOf(manager).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// A cancelled ad makes the manager finish at once rather than start the next ad.
		assertTrue(manager.isFinishing());
		// The manager's result goes back to the container as the system would deliver it. The
		// movie then plays with the rest of the chain skipped.
		shadowOf(container).receiveResult(started.intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
		assertTrue(createSurface(container).player.isPlaying());
	}

	@Test
	public void nextMovieWaitsForTheAdChainAndTheEndReturnsToThePage() throws Exception {
		// Two movies are laid so the list has a next one after the first.
		ContainerActivity container = start("m_s1_01", "m_s1_02");
		PageHarness.touch(PageHarness.tile("m_s1_01").playButton);
		runAdChain(container);
		VideoPlayerView video = createSurface(container);

		// When the first movie ends, the player holds the next one with nextPending set and waits
		// for another ad chain. The wait allows up to 3000 ms.
		assertTrue(Launcher.settle(() -> video.nextPending, 3000));
		assertFalse(video.player.isPlaying());
		// The second movie gets the full three-activity chain, and finishing the chain clears
		// nextPending and starts playback.
		assertEquals(3, runAdChain(container).size());
		assertFalse(video.nextPending);
		assertTrue(video.player.isPlaying());
		// Only the last entry is checked, because the list also holds the first movie's path.
		assertEquals(path("m_s1_02"), ShadowNativeFunc.movies.get(ShadowNativeFunc.movies.size() - 1));

		// the last one ends: the loading overlay, then the page and the music are back and answer touches
		assertTrue(Launcher.settle(() -> container.videoView == null, 3000));
		// While the page comes back, the overlay is attached to the frame, above the page.
		assertTrue(AppState.getInstance().graphicHelper != null && AppState.getInstance().graphicHelper.getParent() == BmaManager.frame);
		assertTrue(musicPlaying());
		// The overlay then goes away, the page is visible, and a new touch starts a fresh chain.
		assertTrue(Launcher.settle(() -> AppState.getInstance().graphicHelper == null, 2000));
		assertEquals(View.VISIBLE, BmaManager.getInstance().getVisibility());
		PageHarness.touch(PageHarness.tile("m_s1_02").playButton);
		assertEquals(3, runAdChain(container).size());
	}

	@Test
	public void failedPreparesAreRetriedSixTimesThenThePageComesBack() throws Exception {
		ContainerActivity container = start("m_s1_01");
		// A one-element array lets the lambda count calls, since a captured local must stay
		// effectively final.
		int[] asked = {0};
		// The first two sources asked get null, so those prepares fail; the third gets a 1000 ms
		// movie. Trace: attempts 1 and 2 fail and attempt 3 plays, giving 3 entries.
		ShadowMediaPlayer.setMediaInfoProvider(source -> ++asked[0] <= 2 ? null : new ShadowMediaPlayer.MediaInfo(1000, 0));
		PageHarness.touch(PageHarness.tile("m_s1_01").playButton);
		runAdChain(container);
		assertTrue(createSurface(container).player.isPlaying());
		assertEquals(3, ShadowNativeFunc.movies.size());

		endOfList(container);
		ShadowNativeFunc.movies.clear();
		// Now every source is unreadable, so no prepare can succeed.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		PageHarness.touch(PageHarness.tile("m_s1_01").playButton);
		runAdChain(container);
		createSurface(container);
		// The movie is tried six times in all and then given up.
		assertEquals(6, ShadowNativeFunc.movies.size());
		// After giving up, the video closes and the overlay clears as at a normal end of list.
		assertTrue(Launcher.settle(() -> container.videoView == null && AppState.getInstance().graphicHelper == null, 3000));
	}

	@Test
	public void anErrorAsPlaybackStartsEndsTheListAndReturnsToThePage() throws Exception {
		ContainerActivity container = start("m_s1_01", "m_s1_02");
		PageHarness.touch(PageHarness.tile("m_s1_01").playButton);
		runAdChain(container);
		VideoPlayerView video = createSurface(container);
		assertTrue(video.player.isPlaying());
		// A server-died error is raised while the first of two movies plays.
		shadowOf(video.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);

		// The error ends the whole list rather than moving to the second movie.
		assertTrue(Launcher.settle(() -> container.videoView == null && AppState.getInstance().graphicHelper == null, 3000));
		// No ad chain starts for the second movie, and only the first was ever tried.
		assertNull(shadowOf(container).getNextStartedActivityForResult());
		assertEquals(List.of(path("m_s1_01")), ShadowNativeFunc.movies);
	}

	@Test
	public void playAllTogglesAndPlaysEveryDownloadedMovieOfThePage() throws Exception {
		ContainerActivity container = start("m_s1_01", "m_s1_02");
		// The play-all button is found by a texture name containing this part.
		CCNode playAll = node("Optionbutton/play_");
		// At start the button shows the play_push image.
		assertTrue(image(playAll).contains("play_push"));

		PageHarness.touch(playAll);
		// One touch switches it to play_normal, and a tile touch then queues only that movie.
		assertTrue(image(playAll).contains("play_normal"));
		PageHarness.touch(PageHarness.tile("m_s1_01").playButton);
		runAdChain(container);
		// videoPaths holds each data path with a leading "/".
		assertEquals(List.of("/" + path("m_s1_01")), createSurface(container).videoPaths);
		endOfList(container);

		PageHarness.touch(playAll);
		// Turning play-all back on shows the AllPlayMessage toast.
		assertEquals(PageHarness.text(R.string.AllPlayMessage), PageHarness.toast());
		assertTrue(image(playAll).contains("play_push"));
		PageHarness.touch(PageHarness.tile("m_s1_01").playButton);
		runAdChain(container);
		// Now a tile touch queues every downloaded movie of the page, in page order.
		assertEquals(List.of("/" + path("m_s1_01"), "/" + path("m_s1_02")), container.videoView.videoPaths);
	}

	@Test
	public void backTwiceWithinTwoSecondsClosesTheVideo() throws Exception {
		// A 60 s movie cannot end by itself during the test.
		play(60000);
		ContainerActivity container = AppState.getInstance().container;

		back(container);
		// The first back shows the exit toast and keeps the video.
		assertEquals(PageHarness.text(R.string.EXIT_VIDEO_BAKBUTTON), PageHarness.toast());
		// Waiting 2100 ms passes the two-second window, so the next back counts as a first press
		// again.
		Launcher.settle(() -> false, 2100);
		back(container);
		// That press only showed the toast again, so the video still plays.
		assertTrue(container.videoView.player.isPlaying());
		// This press comes within two seconds of the previous one and closes the video.
		back(container);
		assertTrue(Launcher.settle(() -> container.videoView == null && AppState.getInstance().graphicHelper == null, 3000));
		// Closing the video does not finish the container.
		assertFalse(container.isFinishing());
	}

	/** Starts the container with the movies downloaded: their files in the data path and state 3. */
	static ContainerActivity start(String... movies) throws Exception {
		BmaManager.currentIsmoview = true; // as in a new process
		// The files must exist before the start so the page sees them when it builds its tiles.
		for (String movie : movies) PageHarness.layBundle(movie);
		ContainerActivity container = PageHarness.start();
		// When the last movie's tile already carries tag index 3, the container is returned as is.
		// Otherwise the container is closed, each movie's status row is set to 3, and it is
		// started again so the page reads the new state. The movies array must not be empty, since
		// its last element is read.
		if (PageHarness.tile(movies[movies.length - 1]).getTagIndex() == 3) return container;
		Launcher.closeAll();
		for (String movie : movies) PageHarness.setState(movie, 3);
		return PageHarness.start();
	}

	/** A movie of the given length plays, for the player's controls. */
	public static VideoPlayerView play(int millis) throws Exception {
		ContainerActivity container = start("m_s1_01");
		// Every source gets the given length, so the prepared player reports millis as its
		// duration; for example, play(60000) gives a one-minute movie.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(millis, 0));
		PageHarness.touch(PageHarness.tile("m_s1_01").playButton);
		runAdChain(container);
		return createSurface(container);
	}

	static String path(String movie) {
		// For example, "m_s1_01" gives the external cache dir's parent, then
		// /.filedata/m_s1_01/m_s1_01.mp4, the same file layBundle creates.
		return RuntimeEnvironment.getApplication().getExternalCacheDir().getParent() + "/.filedata/" + movie + "/" + movie + ".mp4";
	}

	/**
	 * The system's part of the ad chain: the caller pauses, each activity started for a result runs and
	 * its result goes back to its caller, then the caller resumes. Returns the activities that ran.
	 */
	static List<String> runAdChain(Activity caller) throws Exception {
		List<String> ran = new ArrayList<>();
		// Launcher.controller supplies the caller's lifecycle controller so it can be paused and
		// resumed as the system would.
		ActivityController<?> controller = Launcher.controller(caller);
		// The caller pauses as another activity comes to the front, before the first callee is
		// built.
		controller.pause();
		run(caller, ran);
		controller.resume();
		// The 100 ms lets posted work from the resume run before the names are returned.
		Launcher.settle(() -> false, 100);
		return ran;
	}

	@SuppressWarnings("unchecked")
	private static void run(Activity caller, List<String> ran) throws Exception {
		// The caller must already have started an activity for a result, and this reads that
		// start.
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		// The short class name is recorded, for example ".AdActivityManager".
		ran.add(started.intent.getComponent().getShortClassName());
		// The callee is built from its class name with the same intent, so it sees the extras its
		// caller put in.
		Activity callee = Robolectric.buildActivity((Class<Activity>) Class.forName(started.intent.getComponent().getClassName()), started.intent).setup().get();
		while (!callee.isFinishing()) run(callee, ran);
		// The finished callee's result code and intent go back to the caller, as the system would
		// deliver them.
		shadowOf(caller).receiveResult(started.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	/** The system creates the video's surface once the view is on screen. */
	static VideoPlayerView createSurface(ContainerActivity container) throws Exception {
		VideoPlayerView video = container.videoView;
		// Every callback registered on the fake holder hears surfaceCreated with the view's
		// holder, which is what lets the player attach.
		for (SurfaceHolder.Callback c : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(video.getHolder());
		// Idling the main looper runs the work the callbacks posted, so playback has started when
		// the view is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return video;
	}

	private static void endOfList(ContainerActivity container) throws Exception {
		// The wait allows 4000 ms, more than the other waits, for a movie to play out and the
		// overlay to clear.
		assertTrue(Launcher.settle(() -> container.videoView == null && AppState.getInstance().graphicHelper == null, 4000));
	}

	private static boolean musicPlaying() {
		// bgmPlayer is private and is read by reflection; it is null before any music has been
		// played.
		MediaPlayer bgm = ReflectionHelpers.getField(SoundManager.getInstance(), "bgmPlayer");
		return bgm != null && bgm.isPlaying();
	}

	private static void back(Activity activity) throws Exception {
		// A full press sends down and then up, as a hardware key would.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Launcher.settle(() -> false, 100);
	}

	private static CCNode node(String image) {
		List<CCNode> found = new ArrayList<>();
		// Only nodes with children are tested, because image reads the first child. The first
		// match is returned.
		PageHarness.collect(BmaManager.getInstance().currentPage, n -> n.getChildren() != null && image(n).contains(image), found);
		return found.get(0);
	}

	private static String image(CCNode item) {
		CCNode sprite = item.getChildren().get(0);
		// The result is an empty string when the first child is not a sprite or has no texture, so
		// such nodes match no real name.
		return sprite instanceof CCSprite && ((CCSprite) sprite).getTexture() != null ? ((CCSprite) sprite).getTexture().name : "";
	}
}
