// Stand-in for cocos2d-android (not served by any registry): moves a node by an offset in a number of parabolic jumps.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCJumpBy extends CCIntervalAction {
	private final CGPoint delta;
	private final float height;
	private final int jumps;
	private CGPoint start;

	protected CCJumpBy(float duration, CGPoint delta, float height, int jumps) {
		super(duration);
		this.delta = delta;
		this.height = height;
		this.jumps = jumps;
	}

	public static CCJumpBy action(float duration, CGPoint delta, float height, int jumps) {
		return new CCJumpBy(duration, delta, height, jumps);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		start = target.getPosition();
	}

	@Override
	public void update(float t) {
		float f = t * jumps % 1f;
		if (t >= 1)
			f = 0;
		target.setPosition(start.x + delta.x * t, start.y + delta.y * t + 4 * height * f * (1 - f));
	}
}
