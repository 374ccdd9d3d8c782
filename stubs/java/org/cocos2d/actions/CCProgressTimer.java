// Stand-in for cocos2d-android (not served by any registry): a sprite that keeps a progress percentage and bar type.
package org.cocos2d.actions;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;

public class CCProgressTimer extends CCSprite {
	private float percentage = 0;
	private int type = 0;

	protected CCProgressTimer(CCTexture2D texture) {
		super(texture);
	}

	public static CCProgressTimer progress(CCTexture2D texture) {
		return new CCProgressTimer(texture);
	}

	public float getPercentage() {
		return percentage;
	}

	public void setPercentage(float percentage) {
		this.percentage = Math.max(0, Math.min(100, percentage));
	}

	public void setType(int type) {
		this.type = type;
	}
}
