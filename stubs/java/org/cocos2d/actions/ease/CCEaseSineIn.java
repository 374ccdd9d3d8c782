// Stand-in for cocos2d-android (not served by any registry): runs an action with a sine-shaped slow start.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseSineIn extends CCEaseIn {
	protected CCEaseSineIn(CCIntervalAction action) {
		super(action);
	}

	public static CCEaseSineIn action(CCIntervalAction action) {
		return new CCEaseSineIn(action);
	}

	@Override
	protected float ease(float t) {
		return 1 - (float) Math.cos(t * Math.PI / 2);
	}
}
