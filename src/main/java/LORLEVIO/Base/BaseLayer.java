package LORLEVIO.Base;

import org.cocos2d.layers.CCLayer;

/**
 * Base of the popup layers (SafetyPopupLayer).
 */
public class BaseLayer extends CCLayer {
}
