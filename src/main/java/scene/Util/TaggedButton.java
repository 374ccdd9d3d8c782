/*
 * Pairs a menu button with an index and a slot, writing the index into the button's tag so the tag
 * matches getIndex.
 */
package scene.Util;

import org.cocos2d.menus.CCMenuItemImage;

public class TaggedButton
{
  private int index = 0;
  private int slot = 0;
  private CCMenuItemImage button = null;

  public TaggedButton(int index, int slot, CCMenuItemImage button)
  {
    this.index = index;
    this.button = button;
    // A null button throws here, because the tag is set during construction.
    this.button.setTag(this.index);
    this.slot = slot;
  }

  public int getIndex()
  {
    return this.index;
  }

  public CCMenuItemImage getButton() {
    return this.button;
  }
}
