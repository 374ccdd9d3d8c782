// Stand-in for cocos2d-android (not served by any registry): runs an action a number of times.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRepeat extends CCIntervalAction {
	private final CCIntervalAction action;
	private final int times;
	private int done;

	protected CCRepeat(CCIntervalAction action, int times) {
		super(action.getDuration() * times);
		this.action = action;
		this.times = times;
	}

	public static CCRepeat action(CCIntervalAction action, int times) {
		return new CCRepeat(action, times);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		done = 0;
		action.start(target);
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		action.step(dt);
		if (action.isDone() && target != null) {
			float over = action.overrun();
			action.stop();
			if (++done < times) {
				action.start(target);
				if (over > 0)
					action.step(over);
			}
		}
	}

	@Override
	public boolean isDone() {
		return done >= times;
	}
}
