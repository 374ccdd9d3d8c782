/*
 * Turns the display's size into scale factors for laying out a fixed-size design. init must run
 * first: it orders the display sides into longSide and shortSide, then fills the four factors that
 * scaleX, scaleY, scaleWidth and scaleHeight multiply by. Before init every factor is 0.
 */
package LORLEVIO.Util;

import android.view.Display;

import java.lang.ref.WeakReference;

public class ScreenScaler {
	public final int designWidth = 1024;
    
    private float widthScale;
    
    private final int designHeight = 768;
    
    private int contentWidth;
    
    private int sideMargin;
    
    private final int statusBarOffset = 48;
    
    public float longSide;
    
    public float shortSide;
    
    private final float sideMarginBase = 140;
    
    private final float minAspect = 1.7F;
    
    static ScreenScaler instance = null;
    
    private float heightScale;
    public float designScaleX;
    public float designScaleY;

    public static ScreenScaler getInstance(){
        if(instance == null){
            instance = new WeakReference<ScreenScaler>(new ScreenScaler()).get();
        }
        return instance;
    }


    public ScreenScaler() {
    }
    
    // compute scale with widescreen;
    private float computeWidthScale(){
        // design width plus a side margin on both sides
        float sScale = longSide / 1304.0F;
        
        // Worked case for 1280x800: sScale = 1280/1304 = 0.98, contentWidth = 1040, sideMargin =
        // round(137.4) = 137, iSpace = 1280 - 1314 = -34.
        contentWidth = (int) (shortSide * 1.3F);
        sideMargin = Math.round(sScale * sideMarginBase);
        int iSpace = (int) longSide - (contentWidth + 2 * sideMargin) ;
       

        // Only an exact fit keeps the first scale. Otherwise 20% of the leftover space, possibly
        // negative, moves into each margin and the scale is recomputed against the 1024 design
        // width: 137 - 6.8 truncates to 130, contentWidth = 1020, scale = 1020/1024 = 0.996.
        if(iSpace == 0)
        	Bluepin.lib.FileWriteRead.Log("d", "GetSizeResolution.GetWidth()", "" + sScale);
        else{
        	  sideMargin = (int) (sideMargin + iSpace * 0.2f);
        	  contentWidth = (int) (longSide - 2 * sideMargin);
        	  sScale = (float) contentWidth/designWidth;
        	  Bluepin.lib.FileWriteRead.Log("d", "GetSizeResolution.GetWidth()", "" + sScale);
        }
        return sScale;
    }
    
    // compute scale of the short side against the design height;
    private float computeHeightScale(){
         // 800 / 768 = 1.042 for the 1280x800 case.
         float sScale = shortSide / designHeight;
        
        Bluepin.lib.FileWriteRead.Log("d", "GetSizeResolution.GetHeight()", "" + sScale);
        
        return sScale;
    }
    
    

    public float scaleX(float input){
        return designScaleX * input;
    }

	public void init(Display display) {
       if(display.getHeight() < display.getWidth()) {
    	   longSide = display.getWidth();
    	   shortSide  = display.getHeight();
       } else {
    	   longSide = display.getHeight();
    	   shortSide = display.getWidth();
       }
       
       
       try{
    	   Bluepin.lib.FileWriteRead.Log("d", "System Info", "HARDWARE :" + android.os.Build.HARDWARE);
    	   Bluepin.lib.FileWriteRead.Log("d", "System Info", "MANUFACTURER :" + android.os.Build.MANUFACTURER);
    	   Bluepin.lib.FileWriteRead.Log("d", "System Info", "DEVICE :" + android.os.Build.DEVICE);
    	   Bluepin.lib.FileWriteRead.Log("d", "System Info", "BOARD :" + android.os.Build.BOARD);
    	   Bluepin.lib.FileWriteRead.Log("d", "System Info", "HARDWARE :" + android.os.Build.HARDWARE);
       }catch(Exception e){}
       
       // Keeps the release string up to one character past the first dot, so "3.1.2" gives "3.1";
       // a release without a dot keeps only its first character.
       String ver_rel = android.os.Build.VERSION.RELEASE.substring(0, android.os.Build.VERSION.RELEASE.indexOf(".")+2);
       if(ver_rel.equals("3.0") || ver_rel.equals("3.1")) {
    	   // On these releases 48 pixels are taken off the short side before any scale is
    	   // computed.
    	   shortSide = shortSide - statusBarOffset;
       }
       Bluepin.lib.FileWriteRead.Log("d", "GetSizeResolution", "width :" + longSide  + "height :" + shortSide);
       
       widthScale = this.computeWidthScale();
       // These two factors use fixed 1280x752 references; for 1280x800, designScaleX = 1.0 and
       // designScaleY = 800/752 = 1.064.
       designScaleX = longSide / 1280f;
       designScaleY = shortSide / 752f;
       
       heightScale = this.computeHeightScale();

    }


	public float scaleY(float input) {
		return designScaleY * input;
	}
	
	public float scaleWidth(float input){
	    return this.widthScale * input;
	}
	
	public float scaleHeight(float input){
	    return this.heightScale * input;
	}
	 
}
