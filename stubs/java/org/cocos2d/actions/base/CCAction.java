// Stand-in for cocos2d-android (not served by any registry): an action a node runs on the director's ticks.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target = null;

	public void start(CCNode target) {
		this.target = target;
	}

	public abstract void step(float dt);

	public abstract boolean isDone();

	public void stop() {
		target = null;
	}
}
