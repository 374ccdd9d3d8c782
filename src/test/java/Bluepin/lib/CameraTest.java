/*
 * Robolectric tests for the viewer's camera page, driven through NDKActivity's static entry
 * points. ShotCamera replaces Camera.takePicture with a JPEG the test supplies, and makes
 * setParameters refuse unsupported preview sizes. The helpers open the viewer and wait for the GL
 * thread, write AES-encrypted PNGs as bundle files, build solid bitmaps, raise the preview
 * surface, and read the latest toast after draining the main looper. Each test checks files on
 * disk, toasts, and the calls recorded in ShadowNativeMethod.reports.
 */
package Bluepin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;

import camera.CameraPreview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import libbluepin.ShadowNativeMethod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTest.ShotCamera.class)
public class CameraTest {

    /** The device's part: the shot hands over this JPEG; a preview size it does not support is refused. */
    @Implements(Camera.class)
    public static class ShotCamera extends ShadowCamera {
        /**
         * Static because Robolectric makes a shadow per Camera; a test sets it before calling
         * getpicture.
         */
        static byte[] jpeg;
        @RealObject Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback picture) {
            // The shutter callback is called without a null check, so the code under test must
            // pass one; the raw callback is never used.
            shutter.onShutter();
            picture.onPictureTaken(jpeg, real);
        }

        @Implementation
        protected void setParameters(Camera.Parameters params) {
            // Camera.Size equality compares width and height, so any size outside the supported
            // list fails the way a device refuses it.
            if (!params.getSupportedPreviewSizes().contains(params.getPreviewSize())) throw new RuntimeException("setParameters failed");
            super.setParameters(params);
        }
    }

    @After
    public void backOut() {
        // Runs after every test so static viewer state does not carry into the next one.
        SpenTest.closeViewer();
    }

    /** Opens the viewer and waits until the key has reached it on the GL thread. */
    static File open() throws Exception {
        File page = SpenTest.openViewer("cam.bundle", new Intent());
        CountDownLatch glDone = new CountDownLatch(1);
        // The latch counts down only after earlier GL-thread events have run, so the key is in
        // place when open() returns.
        NDKActivity.BSC_Activity.runOnGLThread(glDone::countDown);
        assertTrue(glDone.await(5, TimeUnit.SECONDS));
        return page;
    }

    /** Bundle files are stored encrypted with the engine's key. */
    static void writeEncrypted(File f, Bitmap b) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        // AES/CBC with PKCS5 padding, a 16-byte zero IV, and KEY's bytes in the default charset as
        // the key. AES accepts only 16-, 24- or 32-byte keys, so init throws for any other length.
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ShadowNativeMethod.KEY.getBytes(), "AES"), new IvParameterSpec(new byte[16]));
        Files.write(f.toPath(), c.doFinal(png.toByteArray()));
    }

    static Bitmap filled(int w, int h, int color) {
        // ARGB_8888 keeps an alpha channel, which later lets tests compare Color.TRANSPARENT
        // pixels.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** The surface of the preview comes up, as the display does once it is shown. */
    static void surfaceUp(CameraPreview preview) {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
        // surfaceCreated goes to every registered callback before the size change, the same order
        // a real surface follows.
        for (SurfaceHolder.Callback cb : holder.getCallbacks())
            cb.surfaceCreated(holder);
        holder.emitSurfaceChanged(0, 640, 480);
    }

    static String toast() {
        // Toasts are posted to the main looper, so it must be idled first or the latest toast
        // would be stale.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void cameraPageTakesThePictureAndSavesPhotos() throws Exception {
        File page = open();
        // The page type must be set before startPage so the page opens as type 14.
        ShadowNativeMethod.pageType = 14;
        NDKActivity.startPage(1, 14);
        NDKActivity.recapture();
        ShadowLooper.idleMainLooper();
        NDKCamera cam = NDKActivity.getNDKCamera();
        assertSame(cam.getCameraLayout(), NDKActivity.MainFrame.getChildAt(0));
        surfaceUp(cam.getPreView());
        // On this page recapture opened camera 1; in the other tests changecamera yields camera 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // the shot is scaled to the page (1024x768) and kept encrypted beside it
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The 64x48 shot is 4:3, and it is scaled 16 times to the 1024x768 page.
        filled(64, 48, Color.RED).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        ShotCamera.jpeg = jpeg.toByteArray();
        NDKActivity.getpicture();
        assertEquals("Capturing…", toast());
        File photode = new File(page, "photode.png");
        // Only the encrypted photode.png is written; no plain photo.png appears.
        assertFalse(new File(page, "photo.png").exists());
        assertTrue(ShadowNativeMethod.reports.contains("setphotobg()"));
        Bitmap photo = BmaBitmap.CreateBitmap_UseEncodeFile(photode.getPath());
        assertEquals(1024, photo.getWidth());
        assertEquals(768, photo.getHeight());

        // the stamp goes over the photo at a point counted from the bottom, then the cut is kept
        File stamp = new File(page, "stamp.png");
        writeEncrypted(stamp, filled(20, 20, Color.GREEN));
        // The argument is split on "&&" into four parts: the stamp file, a key part, an x/y point,
        // and an x/y/w/h rect. The point 500/400 on the 768-high photo lands at pixel row 768 -
        // 400 = 368, and the 600-wide rect sets the saved width.
        NDKActivity.photosavebyrect(stamp.getPath() + "&&key&&500/400&&0/0/600/400");
        assertEquals("The photo was saved.", toast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Kids WORLD").listFiles();
        // Exactly one file is saved in DCIM/Kids WORLD, so the save went through once.
        assertEquals(1, saved.length);
        Bitmap composed = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(600, composed.getWidth());
        assertEquals(Color.GREEN, composed.getPixel(500, 768 - 400));

        File cut = new File(page, "cut.png");
        // Rect "0/0/100/50" is x, y, width and height, so the cut comes out 100 pixels wide.
        NDKActivity.cutimageandsavedfile(photode.getPath(), "0/0/100/50", cut.getPath());
        assertEquals(100, BitmapFactory.decodeFile(cut.getPath()).getWidth());
    }

    @Test
    public void aSurfaceOfNoPreviewSizeKeepsTheCamerasOwnPreviewSize() throws Exception {
        open();
        NDKActivity.recapture();
        NDKActivity.changecamera();
        ShadowLooper.idleMainLooper();
        CameraPreview preview = NDKActivity.getNDKCamera().getPreView();
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks())
            cb.surfaceCreated(holder);
        // a 16:9 picture, while the previews are 4:3
        preview.camera.getParameters().setPictureSize(1280, 720);
        // 1000x700 matches no supported preview size. ShotCamera would throw on an unsupported
        // one, so a passing test shows the code kept the 640-wide size and kept previewing.
        holder.emitSurfaceChanged(0, 1000, 700);
        assertEquals(640, preview.camera.getParameters().getPreviewSize().width);
        assertTrue(shadowOf(preview.camera).isPreviewing());
    }

    @Test
    public void cameraSwitchesStopsRestartsAndAlwaysAnswers() throws Exception {
        File page = open();
        NDKCamera cam = NDKActivity.getNDKCamera();
        NDKActivity.recapture();
        NDKActivity.changecamera();
        ShadowLooper.idleMainLooper();
        CameraPreview back = cam.getPreView();
        // changecamera switches the preview to camera 0, with its layout still attached to the
        // camera layout.
        assertEquals(0, back.cameraId);
        assertSame(cam.getCameraLayout(), back.getParent());
        surfaceUp(back);
        ShadowCamera device = shadowOf(back.camera);
        assertTrue(device.isPreviewing());

        NDKActivity.disablespen();
        ShadowLooper.idleMainLooper();
        // disablespen stops the preview and takes the camera layout off the frame.
        assertFalse(device.isPreviewing());
        assertNull(cam.getCameraLayout().getParent());
        NDKActivity.startpreview();
        // The second startpreview must not add the layout again: it already has a parent, so
        // addView would throw.
        NDKActivity.startpreview();
        ShadowLooper.idleMainLooper();
        assertSame(NDKActivity.MainFrame, cam.getCameraLayout().getParent());
        assertTrue(device.isPreviewing());

        // with no camera open the engine still gets its answer
        NDKActivity.changecamera();
        ShadowLooper.idleMainLooper();
        NDKActivity.getpicture();
        toast();
        // Even with no camera the getpicture call still reports setphotobg(), so the native side
        // is never left waiting.
        assertTrue(ShadowToast.showedToast("Not support Camera"));
        assertTrue(ShadowNativeMethod.reports.contains("setphotobg()"));

        // a page that has its photo keeps the camera away; a bad rect is refused
        NDKActivity.disablespen();
        writeEncrypted(new File(page, "photode.png"), filled(8, 8, Color.RED));
        // With photode.png already present, recapture leaves the camera layout detached.
        NDKActivity.recapture();
        ShadowLooper.idleMainLooper();
        assertNull(cam.getCameraLayout().getParent());
        // "0/0/100" has only three fields, so the rect is refused and the failure toast shows.
        NDKActivity.cutimageandsavedfile(page + "/photode.png", "0/0/100", "");
        assertEquals("The picture could not be saved.", toast());
        // so is a source that gives no picture
        NDKActivity.cutimageandsavedfile(page + "/none.png", "0/0/4/4", "");
        assertEquals("The picture could not be saved.", toast());
    }
}
