/*
 * Posted after a pen color change, it sets the pen and eraser buttons to their pen-selected look:
 * image pairs when getUseCustomSpen() is 0, button states otherwise.
 */
package Bluepin.lib;

import android.os.Handler;
import android.os.Message;

class ButtonImageHandler extends Handler {

	final ColorChangeHandler owner;

	ButtonImageHandler(ColorChangeHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		if (NativeMethod.getUseCustomSpen() == 0) {
			NativeMethod
					.changeButtonIamge("spenimg/btn_paint/pen/down.png",
							"spenimg/btn_paint/pen/down.png", 1);
			NativeMethod
					.changeButtonIamge("spenimg/btn_paint/remove/up.png",
							"spenimg/btn_paint/remove/up.png", 2);
		} else {
			// Button 1 gets state 1 and button 2 gets 0, matching the image branch above.
			NativeMethod.SetSpenButtonState(1, 1);
			NativeMethod.SetSpenButtonState(0, 2);
		}
	}
}
