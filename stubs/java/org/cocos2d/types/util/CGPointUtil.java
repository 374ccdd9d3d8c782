// Stand-in for cocos2d-android (not served by any registry): point helpers.
package org.cocos2d.types.util;

import org.cocos2d.types.CGPoint;

public class CGPointUtil {
	public static float distance(CGPoint a, CGPoint b) {
		return (float) Math.hypot(a.x - b.x, a.y - b.y);
	}
}
