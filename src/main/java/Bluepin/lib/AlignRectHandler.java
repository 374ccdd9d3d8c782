/*
 * Turns an alignment message into a screen rectangle and appends it to the frame's shared
 * rectList. The message bundle supplies the align word, x, y, width and height. A left rect is
 * offset from the left edge. Any other align is measured back from the instance width.
 */
package Bluepin.lib;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class AlignRectHandler
		extends Handler {
	final InterfaceFrame frame;

	AlignRectHandler(InterfaceFrame frame) {
		this.frame = frame;
	}

	public void handleMessage(Message msg) {
		// A missing align string or any other failure throws, is caught below, and adds no rect.
		try {
			Bundle bundle = msg.getData();
			String align = bundle.getString("align");
			int x = bundle.getInt("x");
			int y = bundle.getInt("y");
			int width = bundle.getInt("width");
			int height = bundle.getInt("height");

			// left-aligned rects are shifted by x, or by 1 when x is 0
			int leftShift = 0;
			if (align.equals("left")) {
				leftShift = x;
				if (leftShift == 0)
					leftShift = 1;
			}

			int rightInset = 0;
			if (align.equals("right")) {
				// rightInset is the gap between the rect's right edge x+width and the scaled width
				// for 140. It stays 0 for any align other than "left" or "right".
				rightInset = (int) GetSizeResolution.getinstance().GetOperaterWidth(
						140.0F) - (x + width);
			}

			Rect rect = new Rect();
			// Example: x=10, width=50 gives leftShift 10 and a rect from 20 to 70. Any align other
			// than "left" takes the right-hand branch.
			if (align.equals("left")) {
				rect.set(x + leftShift, y, leftShift + x + width, y + height);

			} else
				rect.set(InterfaceFrame.instance.getWidth() - (width + rightInset), y,
						InterfaceFrame.instance.getWidth() - rightInset, y + height);

			this.frame.rectList.add(rect);
		} catch (Exception e) {
		}
	}
}
