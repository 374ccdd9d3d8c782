/*
 * Scheduled one second after a menu press: if the touch is still held, it runs the filter on the
 * scroll view and blocks clicks; otherwise it re-enables clicks, unscheduling itself either way.
 */
package app.scrollmenu;

import org.cocos2d.actions.UpdateCallback;

class MenuUpdater implements UpdateCallback {
	final PageMenu menu;

	MenuUpdater(PageMenu menu) {

		this.menu = menu;
	}

	@Override
	public void update(float dt) {

		if (PageMenu.touching) {
			if (menu.filter != null) {
				menu.filter.accept(menu.scrollView);
			}
			menu.unschedule(menu.updateCallback);
			PageMenu.clickEnabled = false;
			PageMenu.touching = false;
		} else {
			menu.unschedule(menu.updateCallback);
			PageMenu.clickEnabled = true;

		}
	}
}
