/*
 * Shared support that starts the viewer activity on a bundle folder in external storage, tears
 * down a previous viewer, and waits for the GL thread to drain. open calls close first, so this
 * class holds at most one controller and each test gets a fresh activity.
 */
package Bluepin.lib;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Opens the viewer with a bundle as the container does, and backs a left-open viewer out as the user does. */
final class ViewerHarness {

    /**
     * Controller of the viewer opened last; set to null by close.
     */
    private static ActivityController<BMA5> current;

    static ActivityController<BMA5> open(boolean spen) {
        close();
        File bundle = new File(Environment.getExternalStorageDirectory(), "Bluepin/small.bundle");
        bundle.mkdirs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMA5.class)
                .putExtra("bundlename", bundle.getPath()).putExtra("usespenonsamsungdisplay", spen);
        // setup drives the activity through create, start and resume, and idling the main looper
        // then runs whatever the activity posted during those steps.
        current = Robolectric.buildActivity(BMA5.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return current;
    }

    static void close() {
        // The viewer that NDKActivity tracks may outlive the controller, so it is backed out with
        // a Back press in mode 1001 and 500 ms of looper time before the controller's own
        // lifecycle is ended.
        NDKActivity viewer = NDKActivity.BSC_Activity;
        if (viewer != null) {
            NDKActivity.setdisplayMode(1001);
            viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        if (current != null) current.pause().stop().destroy();
        current = null;
    }

    /** Waits until what was queued on the GL thread so far has run. */
    static void glIdle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown task is queued behind all earlier GL work, so its release proves that work
        // has run; after 5 s the test fails instead of hanging.
        NDKActivity.BSC_Activity.runOnGLThread(done::countDown);
        if (!done.await(5, TimeUnit.SECONDS)) throw new AssertionError("GL thread stuck");
    }
}
