/*
 * Runnable holding an icon name and a float rectangle; when run, it converts each edge through the
 * resolution helper, rounds it to an int and asks the interface frame to create the icon there.
 */
package Bluepin.lib;

final class CreateIconTask implements Runnable {
	final String iconName;
	final float left;
	final float top;
	final float right; 
	final float bottom;
	
	CreateIconTask(String iconName, float left, float top, float right, float bottom){
		this.iconName = iconName;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	public void run() {
		// Left and right go through the width conversion and top and bottom through the height
		// conversion, so the icon's rectangle is scaled per axis.
		InterfaceFrame.getinstance().CreateIcon(iconName, Math.round(GetSizeResolution.getinstance().GetOperaterWidth(left)), Math.round(GetSizeResolution.getinstance().GetOperaterHeight(top)), Math
				.round(GetSizeResolution.getinstance().GetOperaterWidth(right)), Math.round(GetSizeResolution.getinstance().GetOperaterHeight(bottom)));
	}
}
