package LORLEVIO.page;

import org.cocos2d.layers.CCLayer;

/**
 * Page layer type of BmaManager.pagelayer_.
 */
public class PageLayer extends CCLayer {
}
