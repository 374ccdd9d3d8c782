/*
 * A full-screen FrameLayout kept as one static instance, which places menu and icon overlays and
 * forwards child clicks to native code. createinstance builds the frame once, with a touch
 * listener and an empty rectangle list. removeView and reset_instance drop the frame, so the next
 * createinstance builds a new one. CreateIcon and CreateMenuDefault add no views themselves: they
 * pack their arguments into a Bundle and post it to one of the two handlers made in the
 * constructor. The menu width is measured from the first menu image and cached until resetinit
 * clears it.
 */
package Bluepin.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class InterfaceFrame extends FrameLayout implements
        View.OnClickListener {

    public Context context = null;
    long lastUpdateTime = 0;
    Bitmap backgroundBitmap, overlayBitmap;
    ArrayList<Rect> rectList;
    Handler menuHandler = null, iconHandler = null;
    int iconCount = 0;

    int menuWidth = 0;

    static InterfaceFrame instance = null;

    /**
     * When a frame already exists it is returned as it is, so only the first call's context builds
     * the view, its listener and its list.
     */
    public static InterfaceFrame createinstance(final Context context) {
        if (instance == null) {
            instance = new WeakReference<InterfaceFrame>(
                    new InterfaceFrame(context)).get();
            instance.setOnTouchListener(new InterfaceFrameTouchListener());
            instance.rectList = new ArrayList<Rect>();
        }
        return instance;
    }

    public static InterfaceFrame getinstance() {
        return instance;
    }

    /**
     * Unlike reset_instance, this passes the frame to ViewUnbindHelper before dropping it, instead
     * of only removing its children.
     */
    public static void removeView() {
        if (instance != null) {
            ViewUnbindHelper.unbindReferences(instance);
            instance = null;
        }
    }

    public static void reset_instance() {
        if (instance != null) {
            instance.removeAllViews();
            instance = null;

        }
    }

    public InterfaceFrame(final Context ct) {
        super(ct);
        this.context = ct;
        FrameLayout.LayoutParams params = new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        this.setLayoutParams(params);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        // Both handlers receive this frame: menu messages go to the first and icon rectangles to
        // the second.
        menuHandler = new WeakReference<Handler>(new MenuIconHandler(this)).get();
        iconHandler = new WeakReference<Handler>(new AlignRectHandler(this)).get();
    }

    /**
     * The rectangle travels as Bundle keys align, x, y, width and height. sendMessage only
     * enqueues the message, so the icon is handled later, when iconHandler processes it.
     */
    public void CreateIcon(String align, int x, int y, int w, int h) {
        Bundle bundle = new WeakReference<Bundle>(new Bundle()).get();
        bundle.putString("align", align);
        bundle.putInt("x", x);
        bundle.putInt("y", y);
        bundle.putInt("width", w);
        bundle.putInt("height", h);


        Message msg = new WeakReference<Message>(new Message()).get();
        msg.setData(bundle);

        iconHandler.sendMessage(msg);
    }

    public void CreateMenuDefault(String align, String imgpath) {

        // A path under /sdcard/ without /mnt is rewritten, so "/sdcard/menu.png" becomes
        // "/mnt/sdcard/menu.png". A path that already contains /mnt is left as it is.
        if (imgpath.contains("/mnt") == false) {
            if (imgpath.contains("/sdcard/")) {
                imgpath = "/mnt" + imgpath;
            }
        }
 // The image is measured only while menuWidth is 0. It is decoded so that Options.outWidth holds
 // its pixel width, which is scaled and rounded and then kept until resetinit sets it back to 0.
 if (menuWidth == 0) {
            InputStream inputstream = FileWriteRead.read(imgpath);
            Options optinonForImg = new WeakReference<Options>(new Options()).get();
            BitmapFactory.decodeStream(inputstream, null, optinonForImg);
            menuWidth = Math.round(GetSizeResolution.getinstance()
                    .GetOperaterWidth_Menu(optinonForImg.outWidth));
        }
        Bundle bundle = new WeakReference<Bundle>(new Bundle()).get();
        bundle.putString("align", align);
        bundle.putString("path", imgpath);

        Message msg = new WeakReference<Message>(new Message()).get();
        msg.setData(bundle);

        menuHandler.sendMessage(msg);
    }

    public ImageView addTouchImage(final Context context) {
        ImageView iv = null;
        // The decoded size in Options sets both view dimensions, each passed through the same menu
        // scaling and rounded.
        InputStream inputstream = FileWriteRead.read("button_push.png");
        Options optinonForImg = new WeakReference<Options>(new Options()).get();
        Bitmap bitmap = BitmapFactory.decodeStream(inputstream, null,
                optinonForImg);
        FrameLayout.LayoutParams params = new LayoutParams(
                Math.round(GetSizeResolution.getinstance()
                        .GetOperaterWidth_Menu(optinonForImg.outWidth)),
                Math.round(GetSizeResolution.getinstance()
                        .GetOperaterWidth_Menu(optinonForImg.outHeight)));
        params.gravity = android.view.Gravity.LEFT
                | android.view.Gravity.TOP;
        iv = new ImageView(context);
        iv.setLayoutParams(params);
        iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
        // The view fades from fully opaque to fully transparent over 1000 ms. setFillAfter keeps
        // it transparent after the fade instead of letting it snap back.
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setFillAfter(true);
        anim.setDuration(1000);
        iv.startAnimation(anim);
        return iv;
    }

    public int getMenubarWidth() {
        // Until a menu image has been measured, this reports a default of 140 passed through the
        // menu scaling.
        if (menuWidth == 0) {
            return Math.round(GetSizeResolution.getinstance()
                    .GetOperaterWidth_Menu(140f));
        }
        return menuWidth;

    }


    @Override
    public void onClick(View view) {
        NativeMethod.interfaceframeSelectIndex(view.getId());
    }

    public Bitmap overlayMark(Bitmap bmp1, Bitmap bmp2, int left, int top,
                              int width, int height) {
        // The result is always screen-sized and starts transparent. bmp1 is scaled into the
        // rectangle at left/top, then bmp2 into the same size at the origin. With left 10, top 20,
        // width 100 and height 50, bmp1 fills (10,20)-(110,70) and bmp2 fills (0,0)-(100,50).
        Bitmap bmOverlay = Bitmap.createBitmap(
                (int) GetSizeResolution.getinstance().screenWidth,
                (int) GetSizeResolution.getinstance().screenHeight,
                Bitmap.Config.ARGB_8888);
        bmOverlay.eraseColor(Color.TRANSPARENT);
        Canvas canvasFinal = new Canvas(bmOverlay);
        // blit center bitmap first
        canvasFinal.drawBitmap(bmp1, null,
                new Rect(left, top, left + width, (top + height)), null);

        // blit border on top
        canvasFinal.drawBitmap(bmp2, null, new Rect(0, 0, width, height), null);

        return bmOverlay;
    }

    public void resetinit() {
        // Only createinstance creates rectList, so a frame built directly through the constructor
        // reaches this point with a null list.
        if (rectList != null) {
            rectList.clear();
        }
        menuWidth = 0;

    }

}
