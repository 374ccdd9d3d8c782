/*
 * Builds the scene-selection menu for the current main page with one button per level of
 * page.mainIndex, each bouncing on a staggered loop. A tap records the scene, plays its section
 * sound and asks BmaManager to load it. removeMenu detaches the menu from the page.
 */
package IU.bundle;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.SoundManager;

import android.media.MediaPlayer;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;

import IU.scene.MainPage;
import scene.Util.SceneResourceManager;

public class SceneMenu extends BaseMenuLayer implements MediaPlayer.OnCompletionListener {

    public int selectedScene = 0;
    MainPage page;

    /**
     * The menu sits at the origin and is added to the page at z 2.
     */
    public SceneMenu(MainPage mainPage) {
        super();
        page = mainPage;
        menu = CCMenu.menu();
        menu.setAnchorPoint(0.0F, 0.0F);
        menu.setPosition(0, 0);
        buildSceneButtons();
        page.addChild(menu, 2);

    }

    /**
     * Button indices continue across pages: offset is mainIndex times defaultLevel, so mainIndex 2
     * with defaultLevel 3 starts at 6. Button 6 then uses the image pair at entries 12 and 13
     * (2*index and 2*index+1).
     */
    void buildSceneButtons() {
        int offset = 0;
        for (int i = 0; i < page.mainIndex; i++) {
            offset += SceneResourceManager.getInstance().defaultLevel;
        }
        // Three loops, each 2.4 s long, start 0.8 s apart, so neighbouring buttons bounce in turn.
        // Each bounce is two vertical stretches to 1.05.
        CCRepeatForever[] actions = {
                CCRepeatForever.action(CCSequence.actions(CCScaleTo.action(0.2F, 1.0F, 1.05F), CCScaleTo.action(0.2F, 1.0F, 1.0F), CCScaleTo.action(0.2F, 1.0F, 1.05F), CCScaleTo.action(0.2F, 1.0F, 1.0F), CCDelayTime.action(1.6F))),
                CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(0.8F), CCScaleTo.action(0.2F, 1.0F, 1.05F), CCScaleTo.action(0.2F, 1.0F, 1.0F), CCScaleTo.action(0.2F, 1.0F, 1.05F), CCScaleTo.action(0.2F, 1.0F, 1.0F), CCDelayTime.action(0.8F))),
                CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(1.6F), CCScaleTo.action(0.2F, 1.0F, 1.05F), CCScaleTo.action(0.2F, 1.0F, 1.0F), CCScaleTo.action(0.2F, 1.0F, 1.05F), CCScaleTo.action(0.2F, 1.0F, 1.0F)))
        };

        // Button i runs action i, so this page's levelCounts entry must be at most 3.
        for (int i = 0; i < SceneResourceManager.getInstance().levelCounts[page.mainIndex]; i++) {
            int btnIndex = offset + i;
            CCMenuItemImage btn = BMAImgClass.itemLoad(
                    SceneResourceManager.getInstance().sceneButtonPath + SceneResourceManager.getInstance().seasonButtonImages[btnIndex * 2] ,
                    SceneResourceManager.getInstance().sceneButtonPath + SceneResourceManager.getInstance().seasonButtonImages[btnIndex * 2 + 1] ,
                    target, "sceneBtns_sceneBtnCallback");
            BMAImgClass.changeAnchorPoint(btn, 0.5F, 0.0F);
            btn.runAction(actions[i]);
            // The tag holds the global index, which onSceneSelected reads back as the scene
            // number.
            btn.setTag(btnIndex);
            menu.addChild(btn);
        }
    }

    /**
     * Tags 0 to 3 each play a section sound, and higher tags load without one. isLoaded is set
     * before LoadScene runs.
     */
    public void onSceneSelected(CCMenuItemSprite sender) {
        int tag = sender.getTag();
        selectedScene = tag;
        SceneResourceManager.getInstance();

        SceneResourceManager.isLoaded = true;
        switch (tag) {
            case 0:
                SoundManager.getInstance().playEffect("effectsound/section1.mp3");
                break;
            case 1:
                SoundManager.getInstance().playEffect("effectsound/section2.mp3");
                break;
            case 2:
                SoundManager.getInstance().playEffect("effectsound/section3.mp3");
                break;
            case 3:
                SoundManager.getInstance().playEffect("effectsound/section4.mp3");
                break;

            default:
                break;
        }

        BmaManager.getInstance().LoadScene(tag);

    }

    public void removeMenu() {
        page.removeChild(menu, true);
    }

    @Override
    public void onCompletion(MediaPlayer player) {

    }

}
