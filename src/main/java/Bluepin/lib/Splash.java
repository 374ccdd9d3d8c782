package Bluepin.lib;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Full-screen splash image shown over the main frame while the viewer loads or closes.
 */
public class Splash extends ImageView {

	/**
	 * removeSplash clears this, so the next getinstance(context) builds a fresh view.
	 */
	private static Splash instance = null;

	/**
	 * Null before the first getinstance(context) and after removeSplash.
	 */
	public static Splash getinstance() {
		return instance;
	}

	public static Splash getinstance(Context context) {
		if (instance == null)
			instance = new Splash(context);
		return instance;
	}

	private Splash(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
		setBackgroundColor(Color.BLACK);
		setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// the image is loaded once the activity that adds the view has finished its set-up
		new SplashImageHandler(this).sendEmptyMessage(0);
	}

	/**
	 * Returns quietly when the splash was removed before the handler's message arrived.
	 */
	static void onHandlerMessage() {
		if (instance == null)
			return;
		InputStream is = FileWriteRead.read(FileWriteRead.SPLASHPATH);
		// When the file cannot be read, no image is set and the black background shows.
		if (is != null)
			instance.setImageBitmap(BitmapFactory.decodeStream(is));
	}

	public void removeSplash() {
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
		instance = null;
	}
}
