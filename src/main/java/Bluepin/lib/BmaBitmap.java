/*
 * Static bitmap helpers that keep no state. They decode an image from the stream
 * FileWriteRead.read gives, cut a rectangle out of it, draw one bitmap onto a copy of another,
 * write a bitmap to a path as PNG, and ask the media scanner to index a path. CutBitmapfromPath
 * builds on the decode helper; the other methods stand alone.
 */
package Bluepin.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.selvitec.lib.Cocos2dxActivity;

/**
 * Bitmap helpers for the camera pages: reading (decrypted when the viewer uses AES), cutting,
 * merging and saving.
 */
public class BmaBitmap {

	public static Bitmap CreateBitmap_UseEncodeFile(String path) {
		InputStream is = FileWriteRead.read(path);
		// A path that FileWriteRead.read cannot open yields null here, and callers such as
		// CutBitmapfromPath pass that null on.
		if (is == null)
			return null;
		return BitmapFactory.decodeStream(is);
	}

	/**
	 * xywh holds x, y, width and height of the part to keep.
	 */
	public static Bitmap CutBitmapfromPath(String path, ArrayList<Integer> xywh) {
		Bitmap src = CreateBitmap_UseEncodeFile(path);
		if (src == null)
			return null;
		// Bitmap.createBitmap can hand back the source object itself when the cut is the whole
		// image. Recycling only a different object keeps the returned bitmap usable.
		Bitmap cut = Bitmap.createBitmap(src, xywh.get(0), xywh.get(1), xywh.get(2), xywh.get(3));
		if (cut != src)
			src.recycle();
		return cut;
	}

	public static Bitmap MergeBitmap(Bitmap base, Bitmap over, int x, int y) {
		// The copy is mutable ARGB_8888, which Canvas needs in order to draw. The caller's base
		// bitmap is left unchanged.
		Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
		// x and y are the top-left of over in base's pixels. Parts falling outside the copy are
		// clipped.
		new Canvas(result).drawBitmap(over, x, y, null);
		return result;
	}

	public static void SaveBitmapBit_OnFile(String path, Bitmap bitmap) {
		try (FileOutputStream fos = new FileOutputStream(path)) {
			// PNG is lossless, so the quality argument of 100 has no effect. A failed open or
			// write is only printed.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void refreshSd(String path) {
		// Without a scan, a newly written file may not show up in gallery apps until the next
		// system media scan.
		MediaScannerConnection.scanFile(Cocos2dxActivity.getContext(), new String[] { path }, null, null);
	}
}
