// Stand-in for cocos2d-android (not served by any registry): an action that runs for a duration; update(t) gets the progress 0..1.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCIntervalAction extends CCAction {
	protected final float duration;
	protected float elapsed = 0;

	protected CCIntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		elapsed = 0;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}

	/** Time past the end, handed on to the next action of a sequence or repeat. */
	float overrun() {
		return Math.max(0, elapsed - duration);
	}

	public void update(float t) {
	}

	public float getDuration() {
		return duration;
	}
}
