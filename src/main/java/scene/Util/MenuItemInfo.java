/*
 * Carries per-button data for a touch menu node: image names for its looks, several resource
 * paths, a label, a state and tags. These are stored and read back through plain accessors with no
 * checks. Static helpers give a fixed option directory and paths built from SceneResourceManager's
 * cache and SD-card roots.
 */
package scene.Util;

import IU.bundle.TouchMenuNode;

public class MenuItemInfo extends TouchMenuNode
{
  /**
   * Both are set once in the static block; OPTION_DIR ends in a slash and PART_DIR does not.
   */
  private static final String OPTION_DIR;
  private static final String PART_DIR;
  protected String normalImage;
  protected String selectedImage;
  protected String disabledImage;
  /**
   * Plain int with no range check; what its values mean is left to callers.
   */
  private int state;
  protected int pageTag;
  private String label;
  private int tagIndex;
  private String spritePath;
  private String imagePath;
  private String soundPath;
  private String altPath;

  public static String getOptionDir()
  {
    return OPTION_DIR;
  }

  public static String getOptionPath()
  {
    // Appends a slash to the static cache root on each call, so a root of "/data/x" yields
    // "/data/x/".
    return SceneResourceManager.cacheDataPath + '/';
  }

  public static String getPartPath()
  {
    return SceneResourceManager.sdCardDataPath + '/';
  }

  public String getNormalImage()
  {
    return this.normalImage;
  }

  public String getSpritePath()
  {
    return this.spritePath;
  }

  public String getImagePath()
  {
    return this.imagePath;
  }

  public int getPageTag()
  {
    return this.pageTag;
  }

  public int getTagIndex()
  {
    return this.tagIndex;
  }

  public String getSoundPath()
  {
    return this.soundPath;
  }

  public String getAltPath()
  {
    return this.altPath;
  }

  public void setState(int state)
  {
    this.state = state;
  }

  public void setPageTag(int pageTag)
  {
    this.pageTag = pageTag;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public void setTagIndex(int tagIndex)
  {
    this.tagIndex = tagIndex;
  }

  public void setNormalImage(String normalImage)
  {
    this.normalImage = normalImage;
  }

  public void setSpritePath(String spritePath)
  {
    this.spritePath = spritePath;
  }

  public void setImagePath(String imagePath)
  {
    this.imagePath = imagePath;
  }

  public void setSoundPath(String soundPath)
  {
    this.soundPath = soundPath;
  }

  public void setSelectedImage(String selectedImage)
  {
    this.selectedImage = selectedImage;
  }

  public void setDisabledImage(String disabledImage)
  {
    this.disabledImage = disabledImage;
  }

  public void setAltPath(String altPath)
  {
    this.altPath = altPath;
  }

  public int getState()
  {
    return this.state;
  }

  public String getLabel()
  {
    return this.label;
  }

  static
  {
    // the resource manager singleton is created before the paths are set
    SceneResourceManager.getInstance();
    OPTION_DIR = "bundlebutton/option/";
    SceneResourceManager.getInstance();
    PART_DIR = "bundlebutton/part";
  }
}
