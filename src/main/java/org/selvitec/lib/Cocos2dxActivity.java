/*
 * Base activity that builds a full-screen FrameLayout holding a Cocos2dxGLSurfaceView with a
 * Cocos2dxRenderer. It passes pause and resume to Cocos2dxHelper and the view. As the helper's
 * listener, it posts dialog and edit-box requests to a Cocos2dxHandler and queues runnables on the
 * GL thread. The last created instance is kept in a static field for getContext.
 */
package org.selvitec.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener{
    // ===========================================================
    // Constants
    // ===========================================================

	private final static String logTag                     = Cocos2dxActivity.class.getSimpleName();
    // ===========================================================
    // Fields
    // ===========================================================

    public Cocos2dxGLSurfaceView mGLSurfaceView;

    /**
     * Set in onCreate and never cleared, so it points to the most recently created activity; it is
     * null before the first onCreate.
     */
    private static Context activityContext = null;

    public FrameLayout mainFrame = null;

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    protected void onCreate(final Bundle savedInstanceState) {
        // The handler is created before this activity is given to Cocos2dxHelper as its listener,
        // so showDialog and showEditTextDialog always have a handler to post to.
        super.onCreate(savedInstanceState);

        activityContext = this;
        mHandler = new Cocos2dxHandler(this);

        this.init();

        Cocos2dxHelper.init(this, this);
    }

    /**
     * Treats a product of "sdk", or one containing "_sdk" or "sdk_", as an emulator; for example,
     * "google_sdk" and "sdk_phone" match. A null product counts as a device.
     */
    private static final boolean isEmulator() {
    	String model     = Build.MODEL;    	
    	Log.d(logTag, "model=" + model);    	
    	
    	String product   = Build.PRODUCT;    	
    	Log.d(logTag, "product=" + product);

    	boolean isEmulator = false;
    	if (product != null) {
    		isEmulator = product.equals("sdk")
    				|| product.contains("_sdk") 
    				|| product.contains("sdk_");
    	}

    	Log.d(logTag, "isEmulator=" + isEmulator);
    	return isEmulator;
    }
    
    protected void onResume() {
        super.onResume();

        // The helper is paused and resumed before the view. The null check covers calls made
        // before init has created the view.
        Cocos2dxHelper.onResume();
        if (this.mGLSurfaceView != null) {
        	this.mGLSurfaceView.onResume();
        }
    }

    protected void onPause() {
        super.onPause();

        Cocos2dxHelper.onPause();
        if (this.mGLSurfaceView != null) {
        	this.mGLSurfaceView.onPause();
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================
    public void init() {

        // FrameLayout
        ViewGroup.LayoutParams framelayout_params =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                       ViewGroup.LayoutParams.MATCH_PARENT);
        mainFrame = new FrameLayout(this);
        mainFrame.setLayoutParams(framelayout_params);

        // Cocos2dxGLSurfaceView
        this.mGLSurfaceView = this.onCreateView();

        // ...add to FrameLayout
        this.mainFrame.addView(this.mGLSurfaceView, 0);

        // Use an RGBA8888 config with a 16-bit depth buffer on emulators
        if(isEmulator()){
        	// Requests 8 bits per colour channel, a 16-bit depth buffer and no stencil, before the
        	// renderer is attached.
        	mGLSurfaceView.setEGLConfigChooser(8,8,8,8,16,0);
        }

        this.mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    @Override
    public void showDialog(final String pTitle, final String pMessage) {
        Message msg = new Message();
        // Code 1 marks a plain dialog request and code 2 an edit-box request for Cocos2dxHandler.
        msg.what = 1;
        msg.obj = new Cocos2dxHandler.DialogMessage(pTitle, pMessage);
        this.mHandler.sendMessage(msg);
    }

    @Override
    public void showEditTextDialog(final String pTitle, final String pContent, final int pInputMode, final int pInputFlag, final int pReturnType, final int pMaxLength) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = new Cocos2dxHandler.EditBoxMessage(pTitle, pContent, pInputMode, pInputFlag, pReturnType, pMaxLength);
        this.mHandler.sendMessage(msg);
    }

    @Override
    public void runOnGLThread(final Runnable pRunnable) {
        // Needs the view created in init; the runnable runs on the view's GL thread, not the
        // caller's.
        this.mGLSurfaceView.queueEvent(pRunnable);
    }

    private Cocos2dxHandler mHandler;

    public static Context getContext() {
        return activityContext;
    }
}
