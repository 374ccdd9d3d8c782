// Stand-in for cocos2d-android (not served by any registry): a node showing a texture; its content size is the image's size.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	protected CCTexture2D texture = null;
	protected boolean flipX = false;

	protected CCSprite(CCTexture2D texture) {
		setAnchorPoint(0.5f, 0.5f);
		setTexture(texture);
	}

	/** An image from the assets (or a file). */
	public static CCSprite sprite(String path) {
		return new CCSprite(CCTextureCache.sharedTextureCache().addImage(path));
	}

	/** An image from a file path (or the assets). */
	public static CCSprite sprite(String path, boolean isFile) {
		return new CCSprite(CCTextureCache.sharedTextureCache().addImage(path));
	}

	public static CCSprite sprite(Bitmap image, String key) {
		return new CCSprite(CCTextureCache.sharedTextureCache().addImage(image, key));
	}

	public static CCSprite sprite(CCTexture2D texture) {
		return new CCSprite(texture);
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public void setTexture(CCTexture2D texture) {
		this.texture = texture;
		if (texture != null)
			setContentSize(CGSize.make(texture.getWidth(), texture.getHeight()));
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		texture = frame.getTexture();
		setContentSize(frame.getRect().size);
	}

	public void setFlipX(boolean flip) {
		flipX = flip;
	}
}
