/*
 * A cocos2d quad particle system created with zero particles, whose blend function always reads as
 * null and ignores any value set.
 */
package LORLEVIO.GraphicUtil;

import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.ccBlendFunc;

public class ButtonImage extends CCQuadParticleSystem {
	protected ButtonImage() {
		super(0);
	}

    @Override
    public ccBlendFunc getBlendFunc() {
        return null;
    }

    @Override
    public void setBlendFunc(ccBlendFunc func) {

    }


}
