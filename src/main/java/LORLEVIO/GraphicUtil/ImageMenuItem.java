/*
 * Factory methods for cocos2d image menu items built from sprites, each leaving the disabled image
 * null; create also leaves target and selector null, so that item has no callback, and createItem
 * does exactly what createWithTarget does.
 */
package LORLEVIO.GraphicUtil;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class ImageMenuItem extends CCMenuItemImage {
	protected ImageMenuItem(CCSprite imageN, CCSprite imageS, CCSprite imageD, CCNode t,
			String selector) {
		super(imageN, imageS, imageD, t, selector);
	}
	public static ImageMenuItem create(CCSprite imageN, CCSprite imageS) {
		
		return ImageMenuItem.createWithTarget(imageN, imageS , null, null);
	}
	public static ImageMenuItem createWithTarget(CCSprite imageN, CCSprite imageS, CCNode target,
			String selector) {
		
		return new ImageMenuItem(imageN, imageS, null,target,selector);
	}
	public static ImageMenuItem createItem(CCSprite imageN, CCSprite imageS, CCNode target,
			String selector)
	{
		return ImageMenuItem.createWithTarget(imageN, imageS, target, selector);
	}
	
}
