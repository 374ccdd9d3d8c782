// Stand-in for cocos2d-android (not served by any registry): a menu button made of normal/selected/disabled images that calls target.selector(item) when tapped.
package org.cocos2d.menus;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor3B;

public class CCMenuItemSprite extends CCNode {
	protected CCNode normalImage, selectedImage, disabledImage;
	protected Object target;
	protected String selector;
	protected boolean isEnabled = true, isSelected = false;

	protected CCMenuItemSprite(CCNode normal, CCNode selected, CCNode disabled, Object target, String selector) {
		setAnchorPoint(0.5f, 0.5f);
		this.target = target;
		this.selector = selector;
		setNormalImage(normal);
		setSelectedImage(selected);
		setDisabledImage(disabled);
	}

	public static CCMenuItemSprite item(CCNode normal, CCNode selected, CCNode target, String selector) {
		return new CCMenuItemSprite(normal, selected, null, target, selector);
	}

	public CCNode getNormalImage() {
		return normalImage;
	}

	public void setNormalImage(CCNode image) {
		CCNode old = normalImage;
		normalImage = image;
		attach(old, image);
		if (image != null)
			setContentSize(image.getContentSize());
	}

	public CCNode getSelectedImage() {
		return selectedImage;
	}

	public void setSelectedImage(CCNode image) {
		CCNode old = selectedImage;
		selectedImage = image;
		attach(old, image);
	}

	public void setDisabledImage(CCNode image) {
		CCNode old = disabledImage;
		disabledImage = image;
		attach(old, image);
	}

	// Puts the new image at the item's origin in place of the old one (one node may serve two states).
	private void attach(CCNode old, CCNode image) {
		if (old != null && old != normalImage && old != selectedImage && old != disabledImage)
			removeChild(old, true);
		if (image != null && image.getParent() != this) {
			image.setAnchorPoint(0, 0);
			image.setPosition(0, 0);
			addChild(image);
		}
		showState();
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled = enabled;
		showState();
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void selected() {
		isSelected = true;
		showState();
	}

	public void unselected() {
		isSelected = false;
		showState();
	}

	public boolean isSelected() {
		return isSelected;
	}

	/** A tap: calls the target's public method named by the selector with this item. */
	public void activate() {
		if (isEnabled && target != null && selector != null)
			CCCallFuncN.call(target, selector, this);
	}

	@Override
	public void setOpacity(int opacity) {
		super.setOpacity(opacity);
		for (CCNode n : new CCNode[] { normalImage, selectedImage, disabledImage })
			if (n != null)
				n.setOpacity(opacity);
	}

	@Override
	public void setColor(ccColor3B color) {
		super.setColor(color);
		for (CCNode n : new CCNode[] { normalImage, selectedImage, disabledImage })
			if (n != null)
				n.setColor(color);
	}

	private void showState() {
		CCNode shown = !isEnabled && disabledImage != null ? disabledImage
				: isSelected && isEnabled && selectedImage != null ? selectedImage : normalImage;
		for (CCNode n : new CCNode[] { normalImage, selectedImage, disabledImage })
			if (n != null)
				n.setVisible(false);
		if (shown != null)
			shown.setVisible(true);
	}
}
