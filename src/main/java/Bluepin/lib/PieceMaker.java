package Bluepin.lib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a puzzle piece: the mask marks the piece on the picture; the piece is cut out in the mask's
 * shape, saved as PNG and handed to the engine with its size and centre (0..1, y from the bottom).
 */
public class PieceMaker {

	public static PieceMaker instance = new PieceMaker();

	public void makePiece(String srcImage, String dstImage, String dstPath) {
		Bitmap src = BmaBitmap.CreateBitmap_UseEncodeFile(srcImage);
		Bitmap mask = BmaBitmap.CreateBitmap_UseEncodeFile(dstImage);
		if (src == null || mask == null)
			return;
		int w = mask.getWidth(), h = mask.getHeight();
		int[] m = new int[w * h], p = new int[w * h];
		mask.getPixels(m, 0, w, 0, 0, w, h);
		// The picture is scaled to the mask's size so that index i is the same pixel in both
		// arrays.
		Bitmap.createScaledBitmap(src, w, h, true).getPixels(p, 0, w, 0, 0, w, h);
		// Starts inverted (left w, right 0), so it stays empty until union takes the first
		// non-transparent mask pixel as its bounds.
		Rect box = new Rect(w, h, 0, 0);
		for (int i = 0; i < m.length; i++)
			if (Color.alpha(m[i]) != 0)
				box.union(i % w, i / w, i % w + 1, i / w + 1);
		// A fully transparent mask gives no file and no call to native code.
		if (box.isEmpty())
			return;
		int[] out = new int[box.width() * box.height()];
		for (int y = box.top; y < box.bottom; y++)
			for (int x = box.left; x < box.right; x++) {
				int i = y * w + x;
				// Keeps the picture's RGB and multiplies the two alphas. For example, picture
				// alpha 255 and mask alpha 128 give 255 * 128 / 255 = 128.
				out[(y - box.top) * box.width() + x - box.left] = (p[i] & 0xffffff) | (Color.alpha(p[i]) * Color.alpha(m[i]) / 255) << 24;
			}
		Bitmap piece = Bitmap.createBitmap(out, box.width(), box.height(), Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		piece.compress(Bitmap.CompressFormat.PNG, 100, png);
		try (FileOutputStream fos = new FileOutputStream(dstPath)) {
			fos.write(png.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The centre is scaled to 0..1 with y flipped. A box centred on row 30 of a 100-high mask
		// gives 1 - 0.3 = 0.7.
		NativeMethod.puzzlePiece(box.width(), box.height(), box.exactCenterX() / w, 1 - box.exactCenterY() / h, png.toByteArray());
		src.recycle();
		mask.recycle();
		piece.recycle();
	}
}
