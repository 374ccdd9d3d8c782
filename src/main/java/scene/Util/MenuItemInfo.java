package scene.Util;

import IU.bundle.TouchMenuNode;

/**
 * Holds the image, sound and path data for a touch menu item.
 */
public class MenuItemInfo extends TouchMenuNode
{
  private static final String OPTION_DIR;
  private static final String PART_DIR;
  protected String normalImage;
  protected String selectedImage;
  protected String disabledImage;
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

  /**
   * Builds the option path from SceneResourceManager.cacheDataPath plus '/'.
   */
  public static String getOptionPath()
  {
    return SceneResourceManager.cacheDataPath + '/';
  }

  /**
   * Builds the part path from sdCardDataPath plus '/'. PART_DIR has no trailing '/', unlike
   * OPTION_DIR.
   */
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

  public void setState(int a)
  {
    this.state = a;
  }

  public void setPageTag(int a)
  {
    this.pageTag = a;
  }

  public void setLabel(String a)
  {
    this.label = a;
  }

  public void setTagIndex(int a)
  {
    this.tagIndex = a;
  }

  public void setNormalImage(String a)
  {
    this.normalImage = a;
  }

  public void setSpritePath(String a)
  {
    this.spritePath = a;
  }

  public void setImagePath(String a)
  {
    this.imagePath = a;
  }

  public void setSoundPath(String a)
  {
    this.soundPath = a;
  }

  public void setSelectedImage(String a)
  {
    this.selectedImage = a;
  }

  public void setDisabledImage(String a)
  {
    this.disabledImage = a;
  }

  public void setAltPath(String a)
  {
    this.altPath = a;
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
