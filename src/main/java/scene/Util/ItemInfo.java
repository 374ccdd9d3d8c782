/*
 * Holds two integers and a text, set in the constructor and read back through getters, along with
 * the SceneResourceManager passed in.
 */
package scene.Util;

public class ItemInfo
{
  int first = 0;
  int second = 0;
  String text = "";
  final SceneResourceManager owner;

  public ItemInfo(SceneResourceManager manager, int first, int second, String text)
  {
    this.owner = manager;
    this.first = first;
    this.second = second;
    this.text = text;
  }

  public String getText() {
    return this.text;
  }

  public int getFirst() {
    return this.first;
  }

  public int getSecond() {
    return this.second;
  }
}
