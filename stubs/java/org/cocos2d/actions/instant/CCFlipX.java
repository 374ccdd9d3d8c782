// Stand-in for cocos2d-android (not served by any registry): flips a sprite horizontally at once.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCSprite;

public class CCFlipX extends CCIntervalAction {
	private final boolean flip;

	protected CCFlipX(boolean flip) {
		super(0);
		this.flip = flip;
	}

	public static CCFlipX action(boolean flip) {
		return new CCFlipX(flip);
	}

	@Override
	public void update(float t) {
		((CCSprite) target).setFlipX(flip);
	}
}
