// Stand-in for cocos2d-android (not served by any registry): runs actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
	private final CCIntervalAction[] actions;
	private int current;

	protected CCSequence(CCIntervalAction[] actions) {
		super(total(actions));
		this.actions = actions;
	}

	private static float total(CCIntervalAction[] actions) {
		float d = 0;
		for (CCIntervalAction a : actions)
			d += a.getDuration();
		return d;
	}

	public static CCSequence actions(CCIntervalAction first, CCIntervalAction... rest) {
		CCIntervalAction[] all = new CCIntervalAction[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return new CCSequence(all);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		current = 0;
		actions[0].start(target);
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		while (current < actions.length && target != null) {
			CCIntervalAction a = actions[current];
			a.step(dt);
			if (!a.isDone())
				return;
			dt = a.overrun();
			a.stop();
			if (++current < actions.length && target != null)
				actions[current].start(target);
		}
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}
}
