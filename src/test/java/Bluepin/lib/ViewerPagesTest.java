/*
 * Tests of the viewer's page life cycle: recording pages and their read time, the splash image,
 * the display modes that follow, resizing between the container and viewer layouts, and what Back
 * does in each mode. open starts the activity on a bundle after clearing the native shim's
 * recorded state, and close backs out any open viewer; these, together with settle and reported,
 * are static so ViewerRecordTest and ViewerSoundTest reuse them. The tests drive the viewer
 * through NDKActivity's static entry points and check the calls the shim records.
 */
package Bluepin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import libbluepin.ShadowNativeMethod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewerPagesTest {

    /**
     * Controller of the last opened viewer; the record and sound tests use it to pause and resume
     * the activity.
     */
    static ActivityController<BMA5> controller;

    /** Opens the viewer on a bundle as the container does; the viewer is loading (mode 1008). */
    static BMA5 open() {
        close();
        // Clears the reports and values the shim kept from earlier tests, so reported() only sees
        // calls made during this test.
        ShadowNativeMethod.reset();
        File bundle = new File(Environment.getExternalStorageDirectory(), "Bluepin/view.bundle");
        bundle.mkdirs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMA5.class).putExtra("bundlename", bundle.getPath());
        controller = Robolectric.buildActivity(BMA5.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Backs a left-open viewer out as the user does, so the next test starts a new one. */
    @After
    public void closeViewer() {
        close();
    }

    static void close() {
        // Nothing to back out when no viewer is tracked, for example after a test that has already
        // pressed Back.
        if (NDKActivity.BSC_Activity == null) return;
        NDKActivity.setdisplayMode(1001);
        NDKActivity.BSC_Activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper, letting other threads run, until done or 5 s of real time. */
    static boolean settle(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms looper time plus a 10 ms real sleep, so other threads get
        // real time to post their results to the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /**
     * Exact match against a recorded call string, arguments included, such as resizeInit(...).
     */
    static boolean reported(String call) {
        return ShadowNativeMethod.reports.contains(call);
    }

    @Test
    public void pagesAreRecordedWithTheirReadTimeAndTheSplashComesAndGoes() {
        BMA5 viewer = open();
        FrameLayout frame = viewer.mainFrame;
        assertEquals(View.INVISIBLE, InterfaceFrame.getinstance().getVisibility());
        // before any page: nothing read yet
        assertEquals(0, ReadPageInfo.getInstanse().getPageReadTotalTime());
        assertFalse(ReadPageInfo.getInstanse().getIsReadAllPage());

        // The shim reports page 3; startPage and onEnter must then remove any splash, record the
        // page in ViewPageList and show the interface frame.
        ShadowNativeMethod.pageNumber = 3;
        NDKActivity.startPage(3, 0);
        NDKActivity.onEnter();
        ShadowLooper.idleMainLooper();
        assertNull(Splash.getinstance());
        assertEquals(List.of(3), FileWriteRead.ViewPageList);
        assertEquals(View.VISIBLE, InterfaceFrame.getinstance().getVisibility());
        NDKActivity.onEnterTransitionDidFinish();
        // Finishing the enter transition moves the display mode to 1001.
        assertEquals(1001, NDKActivity.getdisplayMode());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        NDKActivity.nextPage();
        // Two seconds of looper time on page 3 before nextPage give a read time of 2000, the
        // milliseconds between startPage and nextPage.
        assertEquals(2000, ReadPageInfo.getInstanse().getPageReadTime(3));
        // a page read again adds to its time
        NDKActivity.startPage(3, 0);
        // One more second on the same page makes a total of 3000, so the time for a page read
        // again is added, not replaced.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NDKActivity.nextPage();
        assertEquals(3000, ReadPageInfo.getInstanse().getPageReadTotalTime());

        NDKActivity.loadSplashImage();
        ShadowLooper.idleMainLooper();
        // Loading the splash sets mode 1003 and places the splash above all other children of the
        // main frame.
        assertEquals(1003, NDKActivity.getdisplayMode());
        assertSame(Splash.getinstance(), frame.getChildAt(frame.getChildCount() - 1));
        NDKActivity.removeSplashImage();
        ShadowLooper.idleMainLooper();
        assertNull(Splash.getinstance());

        NDKActivity.removeAllMedia();
        // removeAllMedia sets mode 1000 and releases the sound manager on the native side.
        assertEquals(1000, NDKActivity.getdisplayMode());
        assertTrue(reported("hssoundmanagerRelease()"));
    }

    @Test
    public void resizeSwitchesBetweenTheContainerAndTheViewerLayoutOnceTheSplashIsUp() throws Exception {
        BMA5 viewer = open();
        GetSizeResolution size = GetSizeResolution.getinstance();
        // After 10000 the resize is reported with the full screen size and 1280,752; the interface
        // frame is then gone, the audio recorder dropped and the GL view given the full screen
        // width.
        NDKActivity.resizeViewer(10000);
        String container = "resizeInit(" + (int) size.screenWidth + "," + (int) size.screenHeight + ",1280,752)";
        // The report arrives asynchronously, so settle waits up to 5 s for it.
        assertTrue(settle(() -> reported(container)));
        assertEquals(View.GONE, InterfaceFrame.getinstance().getVisibility());
        assertNull(NDKActivity.getSoundManager().audiorecordManager);
        assertEquals((int) size.screenWidth, viewer.mGLSurfaceView.getLayoutParams().width);

        // without the splash the switch waits 3 s
        NDKActivity.startPage(1, 0);
        ShadowLooper.idleMainLooper();
        NDKActivity.resizeViewer(10001);
        String inViewer = "resizeInit(" + size.GetViewerWidth() + "," + size.GetViewerHeight() + ",1024,768)";
        // 28 rounds of 100 ms looper time reach 2.8 s, short of the 3 s wait, so the viewer layout
        // must not be reported yet; the next 300 ms take the clock past 3 s.
        for (int i = 0; i < 28; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertFalse(reported(inViewer));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(settle(() -> reported(inViewer)));
        // In the viewer layout the frame and audio recorder return, the mode is 1001, the page
        // list is cleared and the GL view takes the viewer width.
        assertEquals(View.VISIBLE, InterfaceFrame.getinstance().getVisibility());
        assertNotNull(NDKActivity.getSoundManager().audiorecordManager);
        assertEquals(1001, NDKActivity.getdisplayMode());
        assertTrue(FileWriteRead.ViewPageList.isEmpty());
        assertEquals(size.GetViewerWidth(), viewer.mGLSurfaceView.getLayoutParams().width);
    }

    @Test
    public void backOutFollowsTheDisplayMode() {
        open();
        // still loading: back does nothing
        NDKActivity.BSC_Activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Still tracked, so the Back press while loading was ignored.
        assertNotNull(NDKActivity.BSC_Activity);
        // the splash is up again (1003): only the window manager is purged
        NDKActivity.loadSplashImage();
        NDKActivity.BSC_Activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back in mode 1003 purges the window manager without finishing the viewer natively,
        // clears BSC_Activity and sets mode 1010.
        assertTrue(reported("purgeWndManager()"));
        assertFalse(reported("finishViewer()"));
        assertNull(NDKActivity.BSC_Activity);
        assertEquals(1010, NDKActivity.getdisplayMode());
        // Runs whatever the back-out posted, so nothing is left pending when the next test starts.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }
}
