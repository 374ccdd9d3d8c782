/*
 * One-shot scheduled update: on its first tick it refreshes the page option panel's SD-card
 * images, then unschedules itself.
 */
package IU.scene;

import org.cocos2d.actions.UpdateCallback;

class MainPageUpdateCallback implements UpdateCallback
{
    final MainPage page;
    
    MainPageUpdateCallback(MainPage page)
    {
        this.page = page;
    }

    public void update(float dt)
    {
        this.page.menuPanel.resetSdCardImages();
       this.page.unschedule(this);
    }
}
