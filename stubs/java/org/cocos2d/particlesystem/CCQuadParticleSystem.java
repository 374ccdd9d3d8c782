// Stand-in for cocos2d-android (not served by any registry): a particle system node that keeps its blend function (no particles drawn).
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccBlendFunc;

public class CCQuadParticleSystem extends CCNode {
	private ccBlendFunc blendFunc = new ccBlendFunc(1, 0x0303);

	/**
	 * The particle count is ignored.
	 */
	public CCQuadParticleSystem(int numberOfParticles) {
	}

	public ccBlendFunc getBlendFunc() {
		return blendFunc;
	}

	public void setBlendFunc(ccBlendFunc blendFunc) {
		this.blendFunc = blendFunc;
	}
}
