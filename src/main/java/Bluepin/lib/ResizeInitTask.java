/*
 * Runnable that LayoutSwitchTask posts to the GL thread, so that the renderer's resizeInit
 * receives the surface size and design resolution chosen on the UI thread.
 */
package Bluepin.lib;

import org.selvitec.lib.Cocos2dxRenderer;

class ResizeInitTask implements Runnable {
	final LayoutSwitchTask owner;
	final int width;
	final int height;
	final int designWidth;
	final int designHeight;
	
	ResizeInitTask(LayoutSwitchTask owner, int width,int height, int designWidth, int designHeight){
		this.owner = owner;
		this.width = width;
		this.height = height;
		this.designWidth = designWidth;
		this.designHeight = designHeight;
	}
	
	public void run() {
		 Cocos2dxRenderer.resizeInit(width, height, designWidth, designHeight);
	}
}
