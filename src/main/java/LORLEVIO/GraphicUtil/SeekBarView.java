/*
 * Draws a horizontal slider from three bitmaps: the background bar, a progress bitmap cropped to
 * the thumb's position, and the thumb. Touches move the thumb in pixels and report to the
 * SeekBarListener a value equal to position divided by scale, rounded and clamped to 0..max;
 * setPosition does the reverse. The view is one thumb width wider than the bar so the thumb can
 * overhang each end by half its width.
 */
package LORLEVIO.GraphicUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

@SuppressLint("ClickableViewAccessibility") public class SeekBarView extends View implements View.OnTouchListener  {
	int start = 0;
	int max = 1;

	int padding = 0;
	int thumbHalfWidth = 0;
	int position = 0;
	int thumbY = 0;
	/**
	 * Pixels per value unit; stays 1.0 until setMax calls updateScale.
	 */
	float scale = 1.0f;

	Bitmap progressBitmap;
	Bitmap thumb;
	Bitmap background;
    SeekBarListener listener;

	Handler handler;
	
	public SeekBarView(Context context, Bitmap background, Bitmap progressBitmap, Bitmap thumb) {
		super(context);
		this.background = background;
		this.progressBitmap = progressBitmap;
		this.thumb = thumb;

		thumbHalfWidth = this.thumb.getWidth()/2;

		// E.g. a 300-pixel bar and a 21-pixel thumb give a half width of 10 and a view 320 pixels
		// wide.
		setLayoutParams(new FrameLayout.LayoutParams(this.background.getWidth()+thumbHalfWidth*2, this.background.getHeight()));

		this.thumbY = this.background.getHeight()/2;

        setOnTouchListener(this);

        handler = new SliderHandler(this, this);

		invalidate();
	}

	private boolean isInsideBar() {
		Rect target = new Rect(thumbHalfWidth, 0, background.getWidth(), background.getHeight());
		// Tests the thumb's centre; Rect.contains excludes the right edge, so with a 300-pixel bar
		// and a 20-pixel thumb, position 290 puts the centre at 300, outside.
		return target.contains(this.position+this.thumb.getWidth()/2, thumbY);
	}

	private void updateScale() {
		// E.g. width 300, padding 0, start 0 and max 99 give 300/100 = 3 pixels per unit.
		scale = ((float)background.getWidth()-(((float)padding)*2.0f)) / (((float)max+1.0f)-(float)start);
	}

	public int getValue() {
		int value = 0;
		// E.g. scale 3 and position 152 give 50.67, rounded to 51; negative positions clamp to 0.
		value = Math.round((float)position/scale);
		value = (value > 0) ? value : 0;
		value = (value > max) ? max : value;
		return value;
	}

	public void setMax(int max) {
		this.max = max;
		updateScale();
	}

    public void setListener(SeekBarListener listener) {
        this.listener = listener;
    }

	public void setPosition(int value) {
		// Moves the thumb without calling the listener.
		position = Math.round(value*scale);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        int dstX = position+padding;
        int dstY = thumbY-thumb.getHeight()/2;

        // Outside the bar, a thumb past the right end shows the full progress bitmap with the
        // thumb centred on its right edge, while one at or before the left edge shows an empty bar
        // with the thumb at x 0.
        if(isInsideBar() == false) {
            if(dstX > 0) {
                canvas.drawBitmap(background, null, new Rect(thumbHalfWidth, 0, thumbHalfWidth+background.getWidth(), background.getHeight()), null);
                canvas.drawBitmap(progressBitmap, null, new Rect(thumbHalfWidth, 0, thumbHalfWidth + progressBitmap.getWidth(), progressBitmap.getHeight()), null);
                canvas.drawBitmap(thumb, null, new Rect(thumbHalfWidth + progressBitmap.getWidth() - thumb.getWidth() / 2, dstY, thumbHalfWidth + progressBitmap.getWidth() - thumb.getWidth() / 2 + thumb.getWidth(), dstY + thumb.getHeight()), null);
            }
            else {
                canvas.drawBitmap(background, null, new Rect(thumbHalfWidth, 0, thumbHalfWidth+background.getWidth(), background.getHeight()), null);
                canvas.drawBitmap(thumb, null, new Rect(0, thumbY-thumb.getHeight()/2, thumb.getWidth(), thumbY-thumb.getHeight()/2+thumb.getHeight()), null);
            }
        }
        else {
            if(dstX > 0) {
                try {
                    canvas.drawBitmap(background, null, new Rect(thumbHalfWidth, 0, thumbHalfWidth + background.getWidth(), background.getHeight()), null);
                    // The progress bitmap is cropped to dstX pixels, capped at its own width, and
                    // the temporary copy is recycled as soon as it is drawn.
                    Bitmap progress = Bitmap.createBitmap(progressBitmap, 0, 0, (dstX >= progressBitmap.getWidth()) ? progressBitmap.getWidth() : dstX, progressBitmap.getHeight());
                    canvas.drawBitmap(progress, null, new Rect(thumbHalfWidth, 0, thumbHalfWidth+progress.getWidth(), progress.getHeight()), null);
                    progress.recycle();
                    canvas.drawBitmap(thumb, null, new Rect(dstX, dstY, dstX+thumb.getWidth(), dstY+thumb.getHeight()), null);

                } catch (RuntimeException e) {
                    // Any runtime error in this branch is only logged, leaving the frame partly
                    // drawn.
                    Log.d("!","");
                }
            }
            else {
                canvas.drawBitmap(background, null, new Rect(thumbHalfWidth, 0, thumbHalfWidth+background.getWidth(), background.getHeight()), null);
                canvas.drawBitmap(thumb, null, new Rect(0, dstY, thumb.getWidth(), dstY+thumb.getHeight()), null);
            }
        }
	}

	/**
	 * Each action centres the thumb under the finger: down reports press then move, move reports
	 * move, up reports release only, fromUser is always false, and the event is always consumed
	 * and redrawn. Position is not clamped here; getValue clamps.
	 */
	@Override public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction())  {
			case MotionEvent.ACTION_DOWN:
				position = (int)event.getX()-thumb.getWidth()/2;
                    if(listener != null)
                        listener.onPress(this);

                    if(listener != null)
                        listener.onMove(this, getValue(), false);
				break;
			case MotionEvent.ACTION_MOVE:
				position = (int)event.getX()-thumb.getWidth()/2;
                    if(listener != null)
						listener.onMove(this, getValue(), false);
				break;
			case MotionEvent.ACTION_UP:
				position = (int)event.getX()-thumb.getWidth()/2;
                    if(listener != null)
                        listener.onRelease(this);
				break;
			default:
				break;
		}
		invalidate();
		return true;
	}
}
