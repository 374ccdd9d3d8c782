/*
 * Robolectric tests of how the viewer sends d-pad and Enter keys to native code according to the
 * display mode set just before each key, how the d-pad hide timer clears its visibility on the GL
 * thread, and how web links and vibration requests reach Android. Every key goes through the key
 * helper, which sets the mode, dispatches the event to the activity and then waits for the GL
 * thread, so anything posted there has been reported before the assertions run.
 */
package Bluepin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;

import libbluepin.ShadowNativeMethod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewerDpadTest {

    /**
     * Runs after every test so the viewer left open by ViewerHarness is backed out before the next
     * test opens a new one.
     */
    @After
    public void close() {
        ViewerHarness.close();
    }

    /**
     * The mode is set before dispatch because, as the assertions below show, where a key goes
     * depends on the mode in force at that moment; glIdle afterwards lets GL-thread work finish
     * before reports or dpadVisible are read.
     */
    private static void key(BMA5 viewer, int status, int action, int code) throws InterruptedException {
        NDKActivity.setdisplayMode(status);
        viewer.dispatchKeyEvent(new KeyEvent(action, code));
        ViewerHarness.glIdle();
    }

    @Test
    public void dpadKeysShowTheDpadAndGoWhereTheDisplayStatusSends() throws Exception {
        BMA5 viewer = ViewerHarness.open(false).get();
        // In mode 1001 a DPAD_LEFT press shows the d-pad and is reported as sendDpadEvent(21,0),
        // which are KEYCODE_DPAD_LEFT and ACTION_DOWN.
        key(viewer, 1001, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(ShadowNativeMethod.dpadVisible);
        // In mode 1000 an Enter release goes to the container instead, reported as
        // sendDpadEventToContainer(66,1), which are KEYCODE_ENTER and ACTION_UP.
        key(viewer, 1000, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
        key(viewer, 1002, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP); // no video frame takes keys
        key(viewer, 1001, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP); // not a d-pad key
        // Exactly these two reports, in this order, must appear; the mode-1002 key and the volume
        // key must add none.
        assertEquals("[sendDpadEvent(21,0), sendDpadEventToContainer(66,1)]",
                ShadowNativeMethod.reports.stream().filter(r -> r.startsWith("sendDpad")).toList().toString());

        // the hide timer (10 s after the last key) hides it on the GL thread
        DpadManager.getinstance().updateVisibleTimer(false, 0);
        DpadManager.getinstance().updateVisibleTimer(true, 10);
        // Polls at most 100 times, 20 ms apart (about 2 s of real time), so a timer that never
        // fires fails the assertion instead of hanging the run.
        for (int i = 0; i < 100 && ShadowNativeMethod.dpadVisible; i++) Thread.sleep(20);
        // The hide itself runs on the GL thread, so that queue is drained before the final check.
        ViewerHarness.glIdle();
        assertFalse(ShadowNativeMethod.dpadVisible);
    }

    @Test
    public void webLinksOpenInTheBrowserAndTheDeviceVibrates() {
        ViewerHarness.open(false);
        String[][] links = {{"https://example.org/a?b=1", "https://example.org/a?b=1"},
                {"http://example.org/", "http://example.org/"}, {"example.org/c", "http://example.org/c"},
                {"HTTPS://example.org/d", "https://example.org/d"}};
        for (String[] link : links) {
            NDKActivity.openWeburlLink(link[0]);
            // The activity start is posted to the main looper, so the looper must be idled before
            // the started intent can be read.
            ShadowLooper.idleMainLooper();
            Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(link[1], browser.getDataString());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, browser.getFlags());
        }

        // A 300 ms vibration request must leave the vibrator vibrating for exactly 300 ms.
        NDKActivity.onvibrator(300);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }
}
