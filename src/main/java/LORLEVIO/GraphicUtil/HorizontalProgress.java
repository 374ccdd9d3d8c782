/*
 * A custom View that draws the left part of progressBitmap, in proportion to progress out of
 * maxValue (100 after construction), stretched to the pixel size in its layout params. An optional
 * thumb bitmap sits at the fill edge. progressText is drawn in white near the left edge only when
 * a thumb is set. Both measuring and drawing read getLayoutParams(), so the view needs layout
 * params with concrete pixel sizes before it is measured.
 */
package LORLEVIO.GraphicUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class HorizontalProgress extends View{	
	Bitmap backgroundBitmap;
	Bitmap progressBitmap;
	Bitmap thumbBitmap;
	int maxValue;
	int progress;
	int offset;
	String progressText;
	public HorizontalProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public HorizontalProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init() {
		this.maxValue = 100;
		this.progress = 0;
		this.offset = 0;
		this.progressText = "";
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.progressBitmap != null) {
			int bitmapWidth = this.progressBitmap.getWidth();
			int bitmapHeight = this.progressBitmap.getHeight();
			// Fill width in bitmap pixels, later stretched by rw and rh: progress 30 of 100 on a
			// 200-wide bitmap gives getW 60, and a 400-wide layout gives rw 2, so the drawn fill
			// spans 0 to 120.
			int getW = (int)((float)this.progress*bitmapWidth/this.maxValue);
			
			float rw = (float)this.getLayoutParams().width/(float)bitmapWidth;
			float rh = (float)this.getLayoutParams().height/(float)bitmapHeight;
			
			Rect src=new Rect(0,0,getW,bitmapHeight);
			RectF dst=new RectF(0,0,getW*rw,bitmapHeight*rh);
			
			canvas.drawBitmap(this.progressBitmap, src, dst, null);
			
			if (this.thumbBitmap != null) {
				int tBitmapWidth = this.thumbBitmap.getWidth();
				int tBitmapHeight = this.thumbBitmap.getHeight();
				// The thumb follows the fill edge until it would pass the bitmap's right end, then
				// stays pinned there: a 20-wide thumb at getW 60 spans 60 to 80 (120 to 160
				// scaled), while getW 190 pins it at 180 to 200.
				if (tBitmapWidth + getW < bitmapWidth) {
					canvas.drawBitmap(this.thumbBitmap,null,new RectF(getW*rw,0,rw*(tBitmapWidth+getW),rh*bitmapHeight),null);	
				} else {
					canvas.drawBitmap(this.thumbBitmap,null,new RectF((bitmapWidth-tBitmapWidth)*rw,0,bitmapWidth*rw,bitmapHeight*rh),null);
				}
				
				if (this.progressText.equals("") == false) {
					Paint p = new Paint();
					p.setColor(Color.WHITE);
					p.setAntiAlias(true);
					canvas.drawText(this.progressText,6,bitmapHeight*rh/2+5,p);
				}
			}		
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs and takes the layout params' width and height exactly.
		setMeasuredDimension(getLayoutParams().width,getLayoutParams().height);
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		// Only a BitmapDrawable is accepted; any other type, or null, fails this line before the
		// superclass sees it.
		this.backgroundBitmap = ((BitmapDrawable)background).getBitmap();
		super.setBackgroundDrawable(background);
	}
}
