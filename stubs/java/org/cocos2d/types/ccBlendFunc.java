// Stand-in for cocos2d-android (not served by any registry): a source/destination blend pair.
package org.cocos2d.types;

public class ccBlendFunc {
	public int src, dst;

	public ccBlendFunc(int src, int dst) {
		this.src = src;
		this.dst = dst;
	}
}
