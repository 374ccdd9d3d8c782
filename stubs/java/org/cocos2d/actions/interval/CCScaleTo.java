// Stand-in for cocos2d-android (not served by any registry): scales a node to a value over time.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCIntervalAction {
	private final float endX, endY;
	private float startX, startY;

	protected CCScaleTo(float duration, float sx, float sy) {
		super(duration);
		endX = sx;
		endY = sy;
	}

	public static CCScaleTo action(float duration, float s) {
		return new CCScaleTo(duration, s, s);
	}

	public static CCScaleTo action(float duration, float sx, float sy) {
		return new CCScaleTo(duration, sx, sy);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		startX = target.getScaleX();
		startY = target.getScaleY();
	}

	@Override
	public void update(float t) {
		target.setScaleX(startX + (endX - startX) * t);
		target.setScaleY(startY + (endY - startY) * t);
	}
}
