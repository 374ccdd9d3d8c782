package Bluepin.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Makes a puzzle piece: the source image is drawn into the shape of the mask image and saved as a
 * PNG file.
 */
public class PieceMaker {

	public static PieceMaker instance = new PieceMaker();

	public void makePiece(String srcImage, String dstImage, String dstPath) {
		Bitmap src = BmaBitmap.CreateBitmap_UseEncodeFile(srcImage);
		Bitmap mask = BmaBitmap.CreateBitmap_UseEncodeFile(dstImage);
		if (src == null || mask == null)
			return;
		Bitmap piece = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(piece);
		canvas.drawBitmap(mask, 0, 0, null);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, null, new Rect(0, 0, mask.getWidth(), mask.getHeight()), paint);
		BmaBitmap.SaveBitmapBit_OnFile(dstPath, piece);
		src.recycle();
		mask.recycle();
		piece.recycle();
	}
}
