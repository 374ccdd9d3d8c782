/*
 * Tests of the viewer's menu bar and its icons, and of the custom-button callback that drives the
 * pen canvas. bundleImage writes menu images in the encrypted form the viewer reads; createMenubar
 * and createMenuicon then lay out the bar and the icon hit rectangles, and touches at icon centres
 * must show the pressed image and report the icon index to native code, with a touch under a
 * second after the last one dropped. The second test opens the viewer with the pen option on a
 * device reported as samsung and checks that button calls less than 100 ms apart count once.
 */
package Bluepin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import libbluepin.ShadowNativeMethod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import com.samsung.spensdk.SCanvasView;

@RunWith(RobolectricTestRunner.class)
public class ViewerMenuTest {

    @After
    public void close() {
        ViewerHarness.close();
    }

    /** A bundle image as the viewer reads it: a PNG encrypted with the library's key. */
    private static String bundleImage(String name, int width, int height) throws Exception {
        // A blank ARGB bitmap of the requested size, compressed to PNG, gives real image bytes for
        // the viewer to decode.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // AES in CBC mode with PKCS5 padding, ShadowNativeMethod's key and a fixed IV; the viewer
        // has to decrypt with the same settings to recover the PNG.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ShadowNativeMethod.KEY.getBytes(), "AES"), new IvParameterSpec(new byte[16]));
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), cipher.doFinal(png.toByteArray()));
        return file.getPath();
    }

    private static void touch(View view, Rect at) {
        // A single ACTION_DOWN at the rectangle's centre is the whole touch; no ACTION_UP follows.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
    }

    @Test
    public void menuBarIsDrawnAndATouchOnAnIconShowsThePushImageAndIsReported() throws Exception {
        ViewerHarness.open(false);
        ViewerHarness.glIdle();
        NDKActivity.onEnter();
        NDKActivity.createMenubar(bundleImage("menu_l.png", 70, 300), "left");
        NDKActivity.createMenubar(bundleImage("menu_r.png", 70, 300), "right");
        NDKActivity.createMenuicon("left", 0, 100, 120, 80);
        NDKActivity.createMenuicon("right", 10, 300, 120, 80);
        ShadowLooper.idleMainLooper();

        InterfaceFrame frame = InterfaceFrame.getinstance();
        GetSizeResolution size = GetSizeResolution.getinstance();
        assertEquals(View.VISIBLE, frame.getVisibility());
        Bitmap bar = ((BitmapDrawable) frame.getBackground()).getBitmap();
        // The bar bitmap spans the full screen width, while the frame's menu bar width is the 70
        // px image width scaled through GetOperaterWidth_Menu.
        assertEquals(Math.round(size.screenWidth), bar.getWidth());
        assertEquals(Math.round(size.GetOperaterWidth_Menu(70)), frame.getMenubarWidth());
        // One hit rectangle per createMenuicon call.
        assertEquals(2, frame.rectList.size());

        // Two seconds of looper time put the first touch well past the one-second guard.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        touch(frame, frame.rectList.get(1));
        touch(frame, frame.rectList.get(0)); // within a second: ignored
        // Only the touch on index 1 took effect, so one pushed-image child is shown, its width
        // scaled from 60.
        assertEquals(1, frame.getChildCount());
        assertEquals(Math.round(size.GetOperaterWidth_Menu(60)), frame.getChildAt(0).getLayoutParams().width);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // This miss is not reported and does not start the one-second guard, because the touch
        // straight after it, on index 0, is reported.
        touch(frame, new Rect(0, 700, 2, 702)); // outside every icon
        touch(frame, frame.rectList.get(0));
        assertEquals("[interfaceframeSelectIndex(1), interfaceframeSelectIndex(0)]",
                ShadowNativeMethod.reports.stream().filter(r -> r.startsWith("interfaceframe")).toList().toString());
    }

    @Test
    public void customButtonCallsTheRegisteredMethodOncePerHundredMilliseconds() throws Exception {
        // The manufacturer is reported as samsung and the viewer is opened with the pen extra set,
        // so that SpenView's canvas exists for the checks below.
        ShadowBuild.setManufacturer("samsung");
        ViewerHarness.open(true);
        NDKActivity.Set_mCanvasLayoutParam(100, 100, 400, 300);
        // Page type 11 is given both to the shim and to startPage; once that page starts, the
        // canvas mode is 10.
        ShadowNativeMethod.pageType = 11;
        NDKActivity.startPage(0, 11);
        ShadowLooper.idleMainLooper();
        SCanvasView canvas = SpenView.mCanvas;
        assertEquals(10, canvas.getCanvasMode());

        // Two calls in a row count once: the mode moves from 10 to 11 and setting view 2 stays
        // hidden, so the second call was dropped.
        NDKActivity.customButtonCB("toggle_eraser_Setting");
        NDKActivity.customButtonCB("toggle_eraser_Setting");
        ShadowLooper.idleMainLooper();
        assertEquals(11, canvas.getCanvasMode());
        assertFalse(canvas.isSettingViewVisible(2));

        // After 150 ms the next call acts again and now opens setting view 2, while a button name
        // that was never registered changes nothing and throws nothing.
        SystemClock.sleep(150);
        NDKActivity.customButtonCB("toggle_eraser_Setting");
        NDKActivity.customButtonCB("no_such_button");
        ShadowLooper.idleMainLooper();
        assertTrue(canvas.isSettingViewVisible(2));
    }
}
