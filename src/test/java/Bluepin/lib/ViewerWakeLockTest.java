/*
 * Checks WakeLockManager's counting of sleep locks through NDKActivity. Each locksleep raises
 * Count, the last unlocksleep releases the lock, and extra unlocks leave Count at zero. The
 * download lock taken in the foreground starts no watch thread. Taken while paused, it starts
 * PauseWatchThread, which renders frames and marks the GL surface created until the download lock
 * is released.
 */
package Bluepin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import libbluepin.ShadowNativeMethod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.selvitec.lib.Cocos2dxRenderer;

@RunWith(RobolectricTestRunner.class)
public class ViewerWakeLockTest {

    @After
    public void close() {
        ViewerHarness.close();
    }

    @Test
    public void sleepLocksAreCountedAndReleasedWithTheLastUnlock() {
        ViewerHarness.open(false);
        WakeLockManager locks = WakeLockManager.getinsnace();
        NDKActivity.locksleep();
        NDKActivity.locksleep();
        // Two locks and one unlock leave the count above zero, so the lock stays held.
        NDKActivity.unlocksleep();
        ShadowLooper.idleMainLooper();
        assertTrue(locks.mWakeLock.isHeld());
        NDKActivity.unlocksleep();
        // This third unlock is one more than the locks taken, yet Count ends at 0.
        NDKActivity.unlocksleep();
        ShadowLooper.idleMainLooper();
        assertFalse(locks.mWakeLock.isHeld());
        assertEquals(0, locks.Count);

        // in the foreground a download holds the CPU but needs no watch
        NDKActivity.locksleepfordownload();
        ShadowLooper.idleMainLooper();
        assertTrue(locks.mWakeLockforDownload.isHeld());
        assertFalse(NDKActivity.WatchThreadAlive);
        NDKActivity.unlocksleepfordownload();
        ShadowLooper.idleMainLooper();
        assertFalse(locks.mWakeLockforDownload.isHeld());
    }

    @Test
    public void pausedViewerKeepsRenderingWhileADownloadRuns() throws Exception {
        ActivityController<BMA5> viewer = ViewerHarness.open(false);
        viewer.pause();
        assertTrue(NDKActivity.isPause);
        // Cleared first so the test can see the watch thread set it again.
        Cocos2dxRenderer.isGLSurfaceCreated = false;
        NDKActivity.locksleepfordownload();
        ShadowLooper.idleMainLooper();
        // Because the viewer is paused before locksleepfordownload, the download lock starts
        // PauseWatchThread.
        Thread watch = NDKActivity.PauseWatchThread;
        assertTrue(watch.isAlive());

        // the clock moves on while the watch thread runs, however late it starts
        for (int i = 0; i < 100 && !Cocos2dxRenderer.isGLSurfaceCreated; i++) {
            // Each 20 ms of real time advances the shadow clock by 200 ms, for up to 100 rounds,
            // until the GL surface is marked created.
            ShadowSystemClock.advanceBy(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue(ShadowNativeMethod.frames > 0);
        assertTrue(Cocos2dxRenderer.isGLSurfaceCreated);

        NDKActivity.unlocksleepfordownload();
        ShadowLooper.idleMainLooper();
        // Releasing the download lock ends the watch thread and clears the static reference.
        watch.join(2000);
        assertFalse(watch.isAlive());
        assertNull(NDKActivity.PauseWatchThread);
        viewer.resume();
        assertFalse(NDKActivity.isPause);
    }
}
