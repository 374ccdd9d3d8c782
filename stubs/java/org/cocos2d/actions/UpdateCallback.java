// Stand-in for cocos2d-android (not served by any registry): a callback a node schedules on the director's tick.
package org.cocos2d.actions;

public interface UpdateCallback {
	void update(float dt);
}
