/*
 * Tears down a view tree to free its resources. Each view has its listeners, touch delegate,
 * drawable callbacks, background, animation, tag and layout params cleared; image bitmaps are
 * recycled and web views destroyed. recycle handles one view, descends into its children through
 * recycleChildren, which removes them, and finally detaches the view from its parent.
 */
package LORLEVIO.Util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

public class ViewRecycler {

    public static void recycle(View v) {

        if (v != null) {
                // Any exception during the teardown is swallowed, so the view may be left partly
                // released and still attached.
                try {
                        releaseView(v);

                        if (v instanceof ViewGroup) {
                            recycleChildren((ViewGroup) v);
                        }

                        View parent = (View) v.getParent();

                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(v);
                        }

                } catch (Exception e) {
                }
        }       
}


    public static void recycleChildren(ViewGroup vg) {
            // Children are released depth-first before removeAllViews runs; reading the count once
            // works because nothing is removed during the loop.
            int childCount = vg.getChildCount();

            for (int i = 0; i < childCount; i++) {
                    View v = vg.getChildAt(i);
                    releaseView(v);

                    if (v instanceof ViewGroup) {
                            recycleChildren((ViewGroup) v);
                    }
            }

        try {
            vg.removeAllViews();
        } catch (Exception e) {
        }         

    }

    private static void releaseView(View view) {
        // Each setter has its own try block, so a failure in one does not skip the rest.
        try{
            view.setOnClickListener(null);
        } catch (Exception e) {
        }

        try{
            view.setOnCreateContextMenuListener(null);
        } catch (Exception e) {
        }

        try{
            view.setOnFocusChangeListener(null);
        } catch (Exception e) {
        }

        try{
            view.setOnKeyListener(null);
        } catch (Exception e) {
        }

        try{
            view.setOnLongClickListener(null);
        } catch (Exception e) {
        }

        try{
            view.setOnClickListener(null);
        } catch (Exception e) {
        }

        try{
            view.setTouchDelegate(null);
        } catch (Exception e) {
        }

        Drawable background = view.getBackground();

        // Clearing the drawable's callback stops it from holding a reference back to the view.
        if (background != null) {
            try{
                background.setCallback(null);
            } catch (Exception e) {
            }
        }

        if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                Drawable d = iv.getDrawable();

                if (d != null) {
                        d.setCallback(null);
                }

                if (d instanceof BitmapDrawable) {
                        // A recycled bitmap can no longer be drawn, including by any other view
                        // that shares it.
                        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                        // An exception here propagates to recycle(View) and skips the remaining cleanup
                        // of this view and its parent removal.
                        bitmap.recycle();
                }

                iv.setImageDrawable(null);
        } else if (view instanceof WebView) {
                ((WebView) view).destroyDrawingCache();
                ((WebView) view).destroy();
        }

        try{
            view.setBackgroundDrawable(null);
        } catch (Exception e) {
        }

        try{
            view.setAnimation(null);
        } catch (Exception e) {
        }

        try{
            view.setContentDescription(null);
        } catch (Exception e) {
        }

        try{
            view.setTag(null);
        } catch (Exception e) {
        }

        try{
            view.setLayoutParams(null);
        } catch (Exception e) {
        }

    }

}
