/*
 * Robolectric test of puzzle-piece cutting. The picture is red on its left half and blue on its
 * right. The mask is a white 20x20 square covering x 60..79 and y 10..29, with its top-left pixel
 * clear. Both are written encrypted, then makePiece crops to the square. The reported numbers come
 * from the same geometry.
 */
package Bluepin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;

import libbluepin.ShadowNativeMethod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PieceTest {

    @After
    public void backOut() {
        SpenTest.closeViewer();
    }

    @Test
    public void makePieceCutsThePictureByTheMaskAndAnswersTheEngine() throws Exception {
        File page = CameraTest.open();
        // picture: red left half, blue right half; mask: a 20x20 square with its top-left pixel clear
        Bitmap picture = CameraTest.filled(100, 80, Color.RED);
        for (int y = 0; y < 80; y++)
            for (int x = 50; x < 100; x++)
                picture.setPixel(x, y, Color.BLUE);
        Bitmap mask = CameraTest.filled(100, 80, Color.TRANSPARENT);
        for (int y = 10; y < 30; y++)
            for (int x = 60; x < 80; x++)
                mask.setPixel(x, y, x == 60 && y == 10 ? Color.TRANSPARENT : Color.WHITE);
        File src = new File(page, "picture.png"), dst = new File(page, "mask.png"), out = new File(page, "piece.png");
        CameraTest.writeEncrypted(src, picture);
        CameraTest.writeEncrypted(dst, mask);

        NDKActivity.makePiece(src.getPath(), dst.getPath(), out.getPath());

        Bitmap piece = BitmapFactory.decodeFile(out.getPath());
        // The piece takes the mask's opaque bounds, 20x20, not the 100x80 size of the picture.
        assertEquals(20, piece.getWidth());
        assertEquals(20, piece.getHeight());
        // Piece pixel (10,10) maps to picture pixel (70,20), which lies in the blue half.
        assertEquals(Color.BLUE, piece.getPixel(10, 10));
        // Piece pixel (0,0) is the clear mask pixel, so its alpha is 0.
        assertEquals(0, Color.alpha(piece.getPixel(0, 0)));
        // 0.7 and 0.75 agree with the square's centre (70, 20): 70/100 across, and (80 - 20)/80
        // counted from the bottom. The last value is the byte length of the written file, so it is
        // read after makePiece returns.
        assertTrue(ShadowNativeMethod.reports.contains("puzzlePiece(20.0,20.0,0.7,0.75," + out.length() + ")"));
    }
}
