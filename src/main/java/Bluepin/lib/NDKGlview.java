/*
 * A plain holder for one GL surface view, which stays null until setGLview is called.
 */
package Bluepin.lib;

import org.selvitec.lib.Cocos2dxGLSurfaceView;

public class NDKGlview {

	private Cocos2dxGLSurfaceView glView = null;
	
	public Cocos2dxGLSurfaceView getGLview(){
		return glView;
	}
	
	public void setGLview(Cocos2dxGLSurfaceView glview){
		this.glView = glview;
	}
	
}
