// Stand-in for cocos2d-android (not served by any registry): an image's name and size (no GL texture).
package org.cocos2d.opengl;

import android.graphics.Bitmap;

public class CCTexture2D {
	public final String name;
	private float width, height;

	public CCTexture2D(String name, float width, float height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public void initWithImage(Bitmap image) {
		width = image.getWidth();
		height = image.getHeight();
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
