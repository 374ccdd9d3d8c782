// Stand-in for cocos2d-android (not served by any registry): a width and height.
package org.cocos2d.types;

public class CGSize {
	public float width, height;

	public CGSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public static CGSize make(float width, float height) {
		return new CGSize(width, height);
	}

	public static CGSize zero() {
		return new CGSize(0, 0);
	}

	public static CGSize getZero() {
		return new CGSize(0, 0);
	}
}
