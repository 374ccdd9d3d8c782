// Stand-in for cocos2d-android (not served by any registry): runs an action with a slow start (t squared).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseIn extends CCIntervalAction {
	protected final CCIntervalAction other;

	protected CCEaseIn(CCIntervalAction action) {
		super(action.getDuration());
		other = action;
	}

	public static CCEaseIn action(CCIntervalAction action) {
		return new CCEaseIn(action);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		other.start(target);
	}

	@Override
	public void update(float t) {
		other.update(ease(t));
	}

	/**
	 * Fixed t squared here; the library's CCEaseIn raises t to a given rate.
	 */
	protected float ease(float t) {
		return t * t;
	}
}
