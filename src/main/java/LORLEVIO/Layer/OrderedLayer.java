package LORLEVIO.Layer;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

public class OrderedLayer extends CCLayer {
    
    // Each added child gets a lower z-order than the one added before it.
    private int zOrder;
    
    @Override
    public CCNode addChild(final CCNode node) {
        assert node != null : "Argument must be non-nil";
        // The first child gets z 0, the next -1, so earlier children draw over later ones.
        return this.addChild(node, zOrder--);
    }
}
