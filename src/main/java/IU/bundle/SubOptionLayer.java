/*
 * Extends the option bar with a set button that shows or hides four inherited buttons and switches
 * an overlay sprite's opacity between 255 and 0. The SD card button is left as it is. removeMenu
 * detaches from the page rather than from the bar sprite.
 */
package IU.bundle;

import LORLEVIO.GraphicUtil.BMAImgClass;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;

import scene.Util.SceneResourceManager;

public class SubOptionLayer extends MainOptionLayer
{
	CCSprite subOverlaySprite;
	CCMenuItemImage setButton;
	boolean isSubMenuOpen;

	protected SubOptionLayer()
	{
		super(null, false);
	}

	public void onSubMenuToggled(Object sender)
	{
		String normalButtonPath;
		String pressedButtonPath;
		// When the flag is true, the four buttons show, the overlay is opaque, set_push art fills
		// both states and the flag clears. When it is false, the reverse happens with set_normal
		// art.
		if (this.isSubMenuOpen)
		{
			this.infoButton.setVisible(true);
			this.moreAppButton.setVisible(true);
			this.restoreButton.setVisible(true);
			this.soundButton.setVisible(true);

			this.subOverlaySprite.setOpacity(255);
			normalButtonPath = SceneResourceManager.getInstance().getPushNormalButtonImage("set_push", this.resourcePrefix, "set");
			pressedButtonPath = SceneResourceManager.getInstance().getPushNormalButtonImage("set_push", this.resourcePrefix, "set");
			this.isSubMenuOpen = false;
		}else
		{
			this.infoButton.setVisible(false);
			this.moreAppButton.setVisible(false);
			this.restoreButton.setVisible(false);
			this.soundButton.setVisible(false);

			this.subOverlaySprite.setOpacity(0);
			normalButtonPath = SceneResourceManager.getInstance().getPushNormalButtonImage("set_normal", this.resourcePrefix, "set");
			pressedButtonPath = SceneResourceManager.getInstance().getPushNormalButtonImage("set_normal", this.resourcePrefix, "set");
			this.isSubMenuOpen = true;
		}

		this.setButton.setNormalImage(BMAImgClass.spriteLoad(normalButtonPath));
		this.setButton.setSelectedImage(BMAImgClass.spriteLoad(pressedButtonPath));
	}

	@Override
	public void removeMenu()
	{
		// Removes the main menu and the overlay from parentLayer, where this subclass expects
		// them.
		this.parentLayer.removeChild(this.mainMenu, true);
		this.parentLayer.removeChild(this.subOverlaySprite, true);
	}
}
