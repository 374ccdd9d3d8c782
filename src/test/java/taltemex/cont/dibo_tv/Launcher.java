package taltemex.cont.dibo_tv;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import scene.Util.SceneResourceManager;

/**
 * Starts the program under Robolectric, the Android host here, and prints what the screen shows:
 * the view tree, toasts and dialogs, and the running cocos2d scene graph. It is the README's start
 * command; the tests use its start-up helpers.
 * Properties: start = the activity's simple name (DownloaderActivity by default, ContainerActivity,
 * BMA_II), expansion = true lays the extracted expansion data marker, bundlename = BMA_II's bundle.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		// The simple class name of the activity to start. It is resolved in this package, so any
		// other name fails with ClassNotFoundException.
		String name = System.getProperty("start", "DownloaderActivity");
		// The marker is laid before the activity starts, so the program finds the expansion data
		// already extracted.
		if (Boolean.getBoolean("expansion")) layExpansionData();
		// as in the program, the viewer opens from the container, which makes the BmaManager it reads
		if (name.equals("BMA_II")) {
			start(new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class));
			// The condition is never true, so this always runs the full 8000 ms of looper time
			// (160 steps of 50 ms). The false result is ignored.
			settle(() -> false, 8000);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName("taltemex.cont.dibo_tv." + name));
		// The extra is only added when the property is set, so BMA_II otherwise starts without a
		// bundle name.
		if (System.getProperty("bundlename") != null) intent.putExtra("bundlename", System.getProperty("bundlename"));
		Activity activity = start(intent);
		settle(() -> false, 8000);
		// Only one hop is followed. If the first activity started another, that one is started and
		// described instead.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null && next.getComponent() != null) {
			System.out.println("== " + name + " started " + next.getComponent().getShortClassName());
			activity = start(next);
			settle(() -> false, 8000);
		}
		System.out.println(describe(activity));
	}

	/** What the host does before the program runs: a Google account, debug data, local hosts, media info. */
	public static void prepareHost() {
		// prepareHost runs on every start(), so this account is added again each time.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("kid@example.com", "com.google"));
		SceneResourceManager.isBundleUnlocked = true;
		// A value given on the command line wins. Otherwise both hosts point at a local port with
		// no server, so requests fail fast.
		for (String key : new String[] {"bluepin.host", "notice.server"})
			if (System.getProperty(key) == null) System.setProperty(key, "http://127.0.0.1:1/");
		// the program asks whether it is in front before it plays
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The top task's package is the app's own; the class name is only a placeholder.
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication().getPackageName(), "Top");
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(List.of(task));
		// Every media source reports 1000 ms duration and no preparation delay, so players prepare
		// instead of failing. A test's own provider must be set after its last start(), which
		// resets this one.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Controllers in start order. controller() searches this list and closeAll() empties it.
	 */
	private static final List<ActivityController<?>> started = new ArrayList<>();

	public static Activity start(Intent intent) throws ClassNotFoundException {
		prepareHost();
		@SuppressWarnings("unchecked")
		Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() runs create, start, post-create, resume and makes the window visible.
		ActivityController<Activity> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		return controller.get();
	}

	/** The controller of an activity that start() started, to pause and resume it as the system does. */
	public static ActivityController<?> controller(Activity activity) {
		// Matches by identity. Returns null for activities built directly through Robolectric
		// rather than through start().
		for (ActivityController<?> controller : started) if (controller.get() == activity) return controller;
		return null;
	}

	/** Closes what was started, as the system does when the app is left. */
	public static void closeAll() {
		// Pause, stop and destroy run in lifecycle order, in the order the activities were
		// started.
		for (ActivityController<?> controller : started) controller.pause().stop().destroy();
		started.clear();
	}

	/** The marker DownloadTask looks for: the extracted expansion data. */
	public static File layExpansionData() {
		// The marker is a directory named Main in the external cache dir. mkdirs leaves an
		// existing one as it is.
		File marker = new File(RuntimeEnvironment.getApplication().getExternalCacheDir() + "/Main");
		marker.mkdirs();
		return marker;
	}

	/** Runs the main looper (and lets worker threads run) until done, or for at most millis. */
	public static boolean settle(BooleanSupplier done, long millis) throws InterruptedException {
		// Each step advances 50 ms of looper time, then sleeps 5 ms of real time so worker threads
		// can post results. For example, 2000 ms takes 40 steps.
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean()) return true;
			Thread.sleep(5);
		}
		// With millis of 0 or less the loop never runs, and this single check decides.
		return done.getAsBoolean();
	}

	/** Touches a cocos2d node at its centre through the GL view: design space (1280x768, y up) to view pixels. */
	public static void touch(CCNode node) {
		View view = LORLEVIO.Manager.BmaManager.getInstance();
		org.cocos2d.types.CGPoint p = node.convertToWorldSpace(org.cocos2d.types.CGPoint.ccp(node.getContentSize().width / 2, node.getContentSize().height / 2));
		// An unlaid view of size 0 keeps a scale of 1. Otherwise a 640x384 view gives sx = sy =
		// 0.5.
		float sx = view.getWidth() == 0 ? 1 : view.getWidth() / 1280f, sy = view.getHeight() == 0 ? 1 : view.getHeight() / 768f;
		long t = android.os.SystemClock.uptimeMillis();
		for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, p.x * sx, (768 - p.y) * sy, 0));
	}

	public static String describe(Activity activity) {
		StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "") + "\n");
		describe(out, activity.getWindow().getDecorView(), "");
		if (ShadowToast.getLatestToast() != null) out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is shown, and only while it still shows.
		if (dialog != null && dialog.isShowing()) {
			out.append("dialog:\n");
			describe(out, dialog.getWindow().getDecorView(), "  ");
		}
		if (CCDirector.sharedDirector().getRunningScene() != null) {
			out.append("scene:\n");
			describe(out, CCDirector.sharedDirector().getRunningScene(), "  ");
		}
		return out.toString();
	}

	private static void describe(StringBuilder out, View view, String indent) {
		// Invisible or gone views are left out together with all their children.
		if (view.getVisibility() != View.VISIBLE) return;
		out.append(indent).append(view.getClass().getSimpleName());
		// Empty text is not printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(" \"").append(((TextView) view).getText()).append('"');
		out.append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(out, ((ViewGroup) view).getChildAt(i), indent + "  ");
	}

	private static void describe(StringBuilder out, CCNode node, String indent) {
		// Hidden nodes are pruned together with their subtree.
		if (!node.getVisible()) return;
		out.append(indent).append(node.getClass().getSimpleName()).append(" tag=").append(node.getTag())
				.append(" at ").append((int) node.getPosition().x).append(',').append((int) node.getPosition().y);
		if (node instanceof CCLabel) out.append(" \"").append(((CCLabel) node).getString()).append('"');
		else if (node instanceof CCSprite && ((CCSprite) node).getTexture() != null) out.append(' ').append(((CCSprite) node).getTexture().name);
		out.append('\n');
		if (node.getChildren() != null) for (CCNode child : node.getChildren()) describe(out, child, indent + "  ");
	}
}
