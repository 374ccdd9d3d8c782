/*
 * Builds the InterfaceFrame background from two images that arrive in separate messages. Align
 * "left" fills backgroundBitmap and any other align fills overlayBitmap, and the messages may come
 * in either order. Once both are present, overlayMark combines them, the result becomes the frame
 * background, and both sources are recycled and cleared so the next pair starts empty.
 */
package Bluepin.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;

class MenuIconHandler extends Handler {
    final InterfaceFrame frame;
    MenuIconHandler(InterfaceFrame frame) {
        super();
        this.frame = frame;
    }

    public void handleMessage(Message msg) {
        String align = msg.getData().getString("align");
        String path = msg.getData().getString("path");
        InputStream stream = FileWriteRead.read(path);
        // When the given path cannot be read, a bundled default icon is used: Menu_Icon_1 for
        // left, Menu_Icon_2 otherwise.
        if(stream == null) {
            if(align.equals("left")) {
                stream = FileWriteRead.read("img_Menu_Icon_1.png");
            } else {
                stream = FileWriteRead.read("img_Menu_Icon_2.png");
            }
        }

        // A second message with the same align, before the other image arrives, replaces the
        // earlier bitmap.
        if(align.equals("left")) {
            this.frame.backgroundBitmap = BitmapFactory.decodeStream(stream);
        } else {
            this.frame.overlayBitmap = BitmapFactory.decodeStream(stream);
        }

        if(this.frame.backgroundBitmap != null && this.frame.overlayBitmap != null) {
            // Passes x as frame width minus menuWidth (e.g. 1280 - 160 = 1120), y 0, width
            // menuWidth and the screen height rounded to an int.
            Bitmap merged = this.frame.overlayMark(this.frame.overlayBitmap, this.frame.backgroundBitmap, InterfaceFrame.instance.getWidth() - this.frame.menuWidth, 0, this.frame.menuWidth, Math.round(GetSizeResolution.getinstance().screenHeight));
            BitmapDrawable drawable = new BitmapDrawable(merged);
            InterfaceFrame.instance.setBackgroundDrawable(drawable);
            this.frame.backgroundBitmap.recycle();
            this.frame.backgroundBitmap = null;
            this.frame.overlayBitmap.recycle();
            this.frame.overlayBitmap = null;
        }

    }
}
