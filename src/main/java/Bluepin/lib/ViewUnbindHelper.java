/*
 * Static helpers for tearing down and swapping views. unbindReferences walks a view and every
 * descendant, depth first. It strips listeners, drawable callbacks, backgrounds, animations and
 * tags, recycles ImageView bitmaps and destroys WebViews, then empties each group and requests
 * garbage collection. The fade helpers animate alpha over 1000 ms and, after the same delay, post
 * a visibility change for the outgoing view on a Handler of the calling thread.
 */
package Bluepin.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.ImageView;

public class ViewUnbindHelper {
	
	/**
	 * Each setter has its own try, so one failure doesn't skip the rest. The ImageView and WebView
	 * steps are not wrapped, so their exceptions reach the caller.
	 */
	private static void clearViewReferences(View v) {
        try { v.setOnClickListener(null);} catch (Exception ex) {}
        
        try { v.setOnTouchListener(null);} catch (Exception ex) {}
        
        try { v.setOnCreateContextMenuListener(null);} catch (Exception ex) {}
        
        try { v.setOnFocusChangeListener(null);} catch (Exception ex) {}
        
        try { v.setOnKeyListener(null);} catch (Exception ex) {}
        
        try { v.setOnLongClickListener(null);} catch (Exception ex) {}
        
        try { v.setOnClickListener(null);} catch (Exception ex) {}
        
        try { v.setTouchDelegate(null);} catch (Exception ex) {}

        // Clearing the callback stops the drawable from calling back into this view, for example
        // to invalidate it.
        Drawable background = v.getBackground();
        if (background != null) {
            try {background.setCallback(null);} catch (Exception ex) {}
        }


        if (v instanceof ImageView) {
            ImageView imageview = (ImageView) v;
            Drawable drawable = imageview.getDrawable();

            if (drawable != null) {drawable.setCallback(null);}

            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                // Recycling frees the pixels at once, and any other view or drawable that shares
                // this bitmap can no longer draw it.
                bitmap.recycle();
            }

            imageview.setImageDrawable(null);
        }
        else if (v instanceof WebView) {
            WebView web = (WebView) v;
            web.destroyDrawingCache();
            // After destroy() the WebView must not be used again.
            web.destroy();
        }
        try {v.setBackgroundDrawable(null);} catch (Exception ex) {}
        
        try {v.setAnimation(null);} catch (Exception ex) {}
        
        try {v.setContentDescription(null);} catch (Exception ex) {}
        
        try {v.setTag(null);} catch (Exception ex) {}
        
        try {v.setLayoutParams(null);} catch (Exception ex) {}
    }

//  Clear references to all children and starts recursive call to clearViewGroupReferences.
    private static void clearViewGroupReferences(ViewGroup vg) {
        // removeAllViews runs only after the loop, so the indices stay valid while the children
        // are visited. With 3 children, all three are cleared and recursed into before any is
        // removed.
        final int len = vg.getChildCount();
        for (int i = 0; i < len; i++) {
          final View v = vg.getChildAt(i);

          clearViewReferences(v);

          if (v instanceof ViewGroup) {
              clearViewGroupReferences((ViewGroup)v);
          }
        }
        try{vg.removeAllViews();} catch (Exception ex) {}
    }
    
    public static void unbindReferences(Activity activity, int viewID){
        // Don't bother doing anything if we can't get a View
        try{
            // A missing id gives null and nothing happens. Any exception during the walk is
            // swallowed and leaves the tree partly cleared.
            View v = activity.findViewById(viewID);
            if(v != null){
                clearViewReferences(v);
                if(v instanceof ViewGroup)
                    clearViewGroupReferences((ViewGroup)v);
            }
        }catch(Exception ee){}    
    }
    
    public static void unbindReferences(View view){

        try {
        	if(view != null){
	            clearViewReferences(view);
	            if(view instanceof ViewGroup)
	                clearViewGroupReferences((ViewGroup)view);
	
	            // This overload also detaches the view from its parent, which the activity-and-id
	            // overload does not do.
	            View parent = (View) view.getParent();
	            if(parent instanceof ViewGroup)
	            	((ViewGroup)parent).removeView(view);
        	}
		      
        } catch(Exception ee){}
        
        // Garbage collection is requested even when the view is null or the walk failed.
        System.gc();
    }
    
	/**
	 * The outgoing view's final visibility defaults to GONE.
	 */
	public static void viewChange_FadinFadout(final View nView, final View bView){
		viewChange_FadinFadout(nView, bView, View.GONE);
	}
	
    /**
     * nView : Fade in
     * bView : Fade out
     * @param nView
     * @param bView
     * @param nView_fadeout_status (View.GONE, View.INVISIBLE)
     */
	public static void viewChange_FadinFadout(final View nView, final View bView, final int nView_fadeout_status){
		// The incoming view is shown and fades in over 1000 ms. The outgoing view's
		// visibility is only changed once that fade ends.
		nView.setVisibility(View.VISIBLE);
		
		// Fade-In
		AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        // Fill-after keeps alpha at 1 once the animation ends, instead of reverting.
        alphaAnim.setFillAfter(true);
        alphaAnim.setDuration(1000);

        nView.startAnimation(alphaAnim);
        
        // Fade-Out
        Handler handler = new Handler();
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one, normally the UI thread. The 1000 ms delay matches the animation's
		// duration.
		handler.postDelayed(new ViewVisibilityRunnable(bView, nView_fadeout_status), 1000);
	}
	
	public static void viewChange_Fadout(final View bView){
		viewChange_Fadout(bView, View.GONE);
	}
	
	public static void viewChange_Fadout(final View bView, final int bView_fadeout_status){
		AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);  
		// The view stays at alpha 0 after the fade, until its visibility is changed.
		alphaAnim.setFillAfter(true);
		alphaAnim.setDuration(1000);   
		bView.startAnimation(alphaAnim);
		
		Handler handler = new Handler();
		// DelayedVisibilityRunnable receives the view and the requested status 1000 ms later, when
		// the fade has finished.
		handler.postDelayed(new DelayedVisibilityRunnable(bView, bView_fadeout_status), 1000);
	}
}
