/*
 * Turns the display size into scale factors for a viewer with a menu on each side. setDisplay
 * takes the landscape size, adjusts it for television mode and Android 3.0 and 3.1, then fills the
 * width, height and bsc rates, along with viewerWidth and menuWidth. The Get methods only multiply
 * by these values, so they return 0 until setDisplay has run. getinstance keeps one shared
 * instance, and the static helpers convert dips and font sizes from a context alone.
 */
package Bluepin.lib;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class GetSizeResolution {	
	
	public float screenWidth;
	public float screenHeight;
	
	public float bsc_widthrate;
	public float bsc_heightrate;

	private int viewerWidth;
	
	private final float aspectRatio = 1.7f;
	// 레퍼런스 사이즈
	private final int referenceHeight = 768;
	public final int val_width = 1024;
	private final int heightOffset = 48;
	private final float menuBaseWidth = 140.0f;
	private int menuWidth;
	private float operaterWidthScale;
	private float operaterHeightScale;
	
	static GetSizeResolution instance = null;
	
	public static GetSizeResolution getinstance()
	{
		// The static field holds the instance strongly, so it is created once and then reused.
		if ( null == instance )
		{
			instance = new WeakReference<GetSizeResolution>( new GetSizeResolution() ).get();
		}
		
		return instance;
	}
	
	/**
	 * Example for 1280 by 720: scale 0.9816, viewer 936, menu round(137.4) = 137, margin 1280 -
	 * 1210 = 70, so menu becomes 137 + 14 = 151, viewer 1280 - 302 = 978, and scale 978 / 1024 ≈
	 * 0.955. A negative margin shrinks the menu in the same way.
	 */
	private float calculateWidthScale() {
		float scale = screenWidth / 1304;
		viewerWidth = (int) (screenHeight * 1.3f);
		menuWidth = Math.round(scale * menuBaseWidth);
		int margin = (int) screenWidth - (viewerWidth + (menuWidth*2));

		if (margin == 0) {
			//default
			FileWriteRead.Log("d", "GetSizeResolution.GetWidth()", "" + scale);
		} else {
			//publisher marginto viewer,menu
			menuWidth = (int) (menuWidth + (margin * 0.2f));
			viewerWidth = (int) (screenWidth - menuWidth*2);
			scale = (float) viewerWidth / (float) val_width;
			FileWriteRead.Log("d", "GetSizeResolution.GetWidth()", "" + scale);
		}
		
		return scale;
	}
	
	/**
	 * Averages the width ratio to 1280 and the height ratio to 752 (768 - 16), using metrics that
	 * are not swapped to landscape; a 1280 by 752 display gives 1.0.
	 */
	private static float getDisplayScale(Context context) {
		Display dispDef = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		dispDef.getMetrics(displaymetrics);
		float width = (float)displaymetrics.widthPixels / 1280.0f;
		float height = (float)displaymetrics.heightPixels / (768.0f - 16.0f);
		float scale = (width+height)/2.0f;
		return scale;
	}

	private float calculateHeightScale() {
		float scale;
		scale = screenHeight / referenceHeight;
		FileWriteRead.Log("d", "GetSizeResolution.GetHeight()", "" + scale);

		return scale;
	}
	
	
	public void setDisplay(Display dis) {
		DisplayMetrics display = new DisplayMetrics();
		dis.getMetrics(display);
		// The longer side is always taken as the width, so the results do not depend on
		// orientation.
		if(display.heightPixels < display.widthPixels)
		{
			screenWidth = (float)display.widthPixels;
			screenHeight = (float)display.heightPixels;
		}else
		{
			screenWidth = (float)display.heightPixels;
			screenHeight = (float)display.widthPixels;
		}
		
		if (NDKActivity.BSC_Activity != null) {
			UiModeManager uiMode = (UiModeManager) NDKActivity.BSC_Activity.getSystemService(Context.UI_MODE_SERVICE);
			// On a television both dimensions are cut to 90%.
			if (uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
				screenWidth = screenWidth * 0.9f;
				screenHeight = screenHeight * 0.9f;
			}
		}

		try {
			FileWriteRead.Log("d", "System Info", "HARDWARE :" + android.os.Build.HARDWARE);
			FileWriteRead.Log("d", "System Info", "MANUFACTURER :" + android.os.Build.MANUFACTURER);
			FileWriteRead.Log("d", "System Info", "DEVICE :" + android.os.Build.DEVICE);
			FileWriteRead.Log("d", "System Info", "BOARD :" + android.os.Build.BOARD);
			FileWriteRead.Log("d", "System Info", "HARDWARE :" + android.os.Build.HARDWARE);
			FileWriteRead.Log("d", "System Info", "SCREEN WIDTH :" + screenWidth);
			FileWriteRead.Log("d", "System Info", "SCREEN HEIGHT :" + screenHeight);
		}catch(Exception e)
		{}

		String versionNum = Build.VERSION.RELEASE;
        // Keeps the text up to one character after the first dot: "3.0.1" gives "3.0", and "3.2"
        // stays "3.2".
        String first = versionNum.substring(0, versionNum.indexOf(".") + 2);
		if(first.equals("3.0") || first.equals("3.1") )
			screenHeight = screenHeight - heightOffset;

		//bsc_rate
		FileWriteRead.Log("d", "GetSizeResolution", "width :" + screenWidth + "height :" + screenHeight);
		// These run after every adjustment, so all scales use the final size; calculateWidthScale
		// also sets viewerWidth and menuWidth for the Get methods.
		operaterWidthScale = calculateWidthScale();
		bsc_widthrate = screenWidth / 1280.0f;
		bsc_heightrate = screenHeight / 752.0f;
		operaterHeightScale = calculateHeightScale();
	}
	
	public static int convertDipsToPixels(Context context, float dip) {
		Resources r = context.getResources();
		// Example: density 2.0 and 16 dip give 32 pixels.
		int px = Math.round(r.getDisplayMetrics().density * dip);
		return px;
	}
	
	public static int getFontsize(Context context, float size) {
		
		float fontsize = getDisplayScale(context) * size;

		return Math.round(fontsize);
	}

	
	public float GetOperaterWidth(float value) {
		return operaterWidthScale * value;
	}
	
	public float GetOperaterHeight(float value) {
		return operaterHeightScale * value;
	}
	
	public float GetOperaterWidth_Menu(float value) {
		// Uses menuWidth over its 140-pixel base, so with a 151-pixel menu a value of 100 becomes
		// about 107.9.
		return ((float) menuWidth / menuBaseWidth) * value;
	}

	public int GetViewerHeight()
	{
		return Math.round(screenHeight);
	}
	
	public int GetViewerWidth() {
		return viewerWidth;
	}	
	
	public float GetOperaterWidth_byViewer(float value)
	{
		return ((float) viewerWidth / (float)val_width) * value;
	}

	//new_rate
	public float get_BSC_width( float value )
	{
		return bsc_widthrate * value;
	}
	
	public float get_BSC_height( float value )
	{
		return bsc_heightrate * value;		
	}
	//new_rate
}
