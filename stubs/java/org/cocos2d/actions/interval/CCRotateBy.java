// Stand-in for cocos2d-android (not served by any registry): rotates a node by an angle (degrees, clockwise) over time.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCIntervalAction {
	private final float angle;
	private float start;

	protected CCRotateBy(float duration, float angle) {
		super(duration);
		this.angle = angle;
	}

	public static CCRotateBy action(float duration, float angle) {
		return new CCRotateBy(duration, angle);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		start = target.getRotation();
	}

	@Override
	public void update(float t) {
		target.setRotation(start + angle * t);
	}
}
