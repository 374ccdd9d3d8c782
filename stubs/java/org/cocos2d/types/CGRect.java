// Stand-in for cocos2d-android (not served by any registry): a rectangle (origin at bottom-left).
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin;
	public CGSize size;

	public CGRect(float x, float y, float w, float h) {
		origin = new CGPoint(x, y);
		size = new CGSize(w, h);
	}

	public static CGRect make(float x, float y, float w, float h) {
		return new CGRect(x, y, w, h);
	}

	public static boolean intersects(CGRect a, CGRect b) {
		return a.origin.x < b.origin.x + b.size.width && b.origin.x < a.origin.x + a.size.width
				&& a.origin.y < b.origin.y + b.size.height && b.origin.y < a.origin.y + a.size.height;
	}

	public static boolean containsPoint(CGRect r, CGPoint p) {
		return p.x >= r.origin.x && p.x <= r.origin.x + r.size.width
				&& p.y >= r.origin.y && p.y <= r.origin.y + r.size.height;
	}
}
