/*
 * Cycles a page index through 0 to pageCount-1 in either direction, reporting each change to an
 * optional listener.
 */
package scene.Util;

import IU.bundle.TouchMenuNode;

public class PageNavigator extends TouchMenuNode
{
  private int pageCount;
  private int page;
  IndexCallback listener;

  public void nextPage()
  {
    this.page += 1;
    // With pageCount 3, page 2 wraps to 0; with pageCount 0, nextPage always yields 0.
    if (this.page >= this.pageCount) {
      this.page = 0;
    }

    if (this.listener != null)
      this.listener.onPageChanged(this.page);
  }

  public void prevPage()
  {
    this.page -= 1;
    if (this.page < 0) {
      this.page = (this.pageCount - 1);
    }

    if (this.listener != null)
      this.listener.onPageChanged(this.page);
  }
}
