// Stand-in for cocos2d-android (not served by any registry): fades a node in to full opacity over time.
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCFadeTo {
	protected CCFadeIn(float duration) {
		super(duration, 255);
	}

	public static CCFadeIn action(float duration) {
		return new CCFadeIn(duration);
	}
}
