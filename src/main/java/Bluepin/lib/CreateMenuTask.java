/*
 * Runnable that creates a default menu with the given name and text on whichever thread runs it.
 */
package Bluepin.lib;

final class CreateMenuTask implements Runnable {
	final String menuName;
	final String menuText;
	
	CreateMenuTask(String menuName, String menuText){
		this.menuName = menuName;
		this.menuText = menuText;
	}
	
	public void run() {
		InterfaceFrame.getinstance().CreateMenuDefault(menuName, menuText);
	}
}
