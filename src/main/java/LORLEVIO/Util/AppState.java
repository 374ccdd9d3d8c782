/*
 * Process-wide holder of shared app state: one lazily created instance carries the container
 * activity and view objects, while counters, flags and the base path are static fields read and
 * written directly.
 */
package LORLEVIO.Util;

import android.widget.FrameLayout;

import LORLEVIO.GraphicUtil.GraphicHelper;

import taltemex.cont.dibo_tv.ContainerActivity;

import java.lang.ref.WeakReference;

import org.cocos2d.layers.CCLayer;

public class AppState{

	private static AppState instance = null;
    public  ContainerActivity container = null;
    public FrameLayout frameLayout = null;
    public GraphicHelper graphicHelper = null;
    public CCLayer gameLayer = null;
    
    
    public static int retryCount = 5;
    public static int loadedCount = 0;
    public static int totalCount = 0;
    public static long splashDelayMs = 1500;
    public static boolean isLoading = false;
    public static boolean isReady = false;
    public static boolean isFinished = false;
    public static String bundleNameKey = "bundlename";
    //Loading Image;
    public static String loadingImageName = "loading.png";
    //Base Cache & Res Path
    public static String basePath = "";
    
    /**
     * Creates the instance on the first call and keeps it in the static field, so later calls
     * return the same object.
     */
    public static AppState getInstance(){
        if(instance ==null){
            instance = new WeakReference<AppState>(new AppState()).get();
        }
        return instance;
    }
}
