package LORLEVIO.GraphicUtil;

import java.lang.ref.WeakReference;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/**
 * A menu item built from sprites; creation helpers default the disabled image to null.
 */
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
		
		// The object stays strongly reachable through the constructor result until get() returns,
		// so the WeakReference has no effect on what is returned.
		return (ImageMenuItem)new WeakReference<ImageMenuItem>(new ImageMenuItem(imageN, imageS, null,target,selector)).get();
	}
	public static ImageMenuItem createItem(CCSprite imageN, CCSprite imageS, CCNode target,
			String selector)
	{
		return ImageMenuItem.createWithTarget(imageN, imageS, target, selector);
	}
	
}
