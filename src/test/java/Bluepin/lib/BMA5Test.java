/*
 * Robolectric test that launches BMA5 with a "bundlename" extra naming a freshly made directory
 * and checks how the frame is stacked. It waits for a GL-thread round trip before reading the key.
 * It then presses back and checks that teardown happens in two stages. At first the GL view, sound
 * manager and InterfaceFrame are cleared while the activity is not yet finishing. The finish
 * follows only after the main looper has advanced 500 ms.
 */
package Bluepin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import libbluepin.ShadowNativeMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BMA5Test {

    @Test
    public void viewerOpensWithTheEngineStandInAndBacksOut() throws Exception {
        File bundle = new File(Environment.getExternalStorageDirectory(), "Bluepin/small.bundle");
        // mkdirs returns false when the directory already exists, so this also proves no earlier
        // run left it behind.
        assertTrue(bundle.mkdirs());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMA5.class)
                .putExtra("bundlename", bundle.getPath());
        BMA5 activity = Robolectric.buildActivity(BMA5.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        FrameLayout frame = activity.mainFrame;
        // Index 0 is the bottom of the FrameLayout, so the GL surface sits under InterfaceFrame at
        // index 1.
        assertSame(activity.mGLSurfaceView, frame.getChildAt(0));
        assertSame(InterfaceFrame.getinstance(), frame.getChildAt(1));
        assertSame(frame, Splash.getinstance().getParent());
        // The bundle path given in the intent must reach the native side unchanged, under the
        // "USEAES" key.
        assertEquals(bundle.getPath(), ShadowNativeMethod.appinfo.get("USEAES"));

        // the key is handed over on the GL thread: once a later event has run, it is there
        CountDownLatch glDone = new CountDownLatch(1);
        activity.runOnGLThread(glDone::countDown);
        assertTrue(glDone.await(5, TimeUnit.SECONDS));
        assertEquals(ShadowNativeMethod.KEY, activity.getBluepinKey().getBluepinKey());

        // the engine has shown the page
        NDKActivity.onEnterTransitionDidFinish();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(ShadowNativeMethod.reports.contains("finishViewer()"));
        assertNull(NDKActivity.getSoundManager());
        assertNull(NDKActivity.getNDKGlview().getGLview());
        assertNull(InterfaceFrame.getinstance());
        // Not finishing yet: after back, the finish is deferred rather than done in the key
        // handler.
        assertFalse(activity.isFinishing());

        // Advancing the main looper by 500 ms runs the delayed posts due within that window, which
        // include the deferred finish.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(ShadowNativeMethod.reports.contains("finishedCCDirector()"));
        assertTrue(activity.isFinishing());
    }
}
