/*
 * A CCMenu that passes an item tap through only for a short press inside its scroll view's visible
 * rectangle. Its touch handlers share the static flags touching and clickEnabled with MenuUpdater
 * and PagedScrollView. Pressing an item schedules the updater for one second later, and the
 * updater blocks clicks if the press is still held; moving more than 90 points, or the scroll view
 * coasting, also blocks them. ccTouchesEnded forwards an end to CCMenu only when clicks are still
 * enabled and the release lands in the view, and a cancel otherwise. Whenever scrollView is set,
 * bounds must be set too, as clipMenus does.
 */
package app.scrollmenu;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.util.CGPointUtil;

public class PageMenu extends CCMenu {

	/**
	 * These flags are static, so every PageMenu sees the same values, and MenuUpdater and the
	 * scroll view's deceleration also write them.
	 */
	public static boolean clickEnabled = true;
	public static ArrayList<CGRect> rectCache = null;
	public static boolean touching = false;
	public static boolean disabled = false;
	public static int tapCount = 0;

	CGPoint downPoint = null;
	CGPoint upPoint = null;

	public NodeFilter filter = null;
	public PagedScrollView scrollView = null;
	public CGRect bounds = null;
	public CCColorLayer topLayer = null;
	public CCColorLayer bottomLayer = null;

	public UpdateCallback updateCallback = new MenuUpdater(this);

	public static PageMenu create() {

		if (rectCache == null) {
			rectCache = new ArrayList<CGRect>();
		}

		return new PageMenu();
	}

	public void setFilter(NodeFilter filter) {
		this.filter = filter;
	}

	public void setScrollView(PagedScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		downPoint = CGPoint.zero();

		if (scrollView != null) {

			downPoint = CGPoint.ccp(event.getX(), event.getY());

			// Only the size of bounds is used, with the rectangle placed at the scroll view's
			// position; the press is converted to the same GL coordinates, and a 4-by-4 rectangle
			// starting at it is tested for overlap.
			CGRect viewRect = CGRect.make(scrollView.getPosition().x,
					scrollView.getPosition().y, bounds.size.width,
					bounds.size.height);

			CGPoint convertPoint = CCDirector.sharedDirector().convertToGL(
					downPoint);

			CGRect rect = CGRect.make(convertPoint.x, convertPoint.y, 4, 4);

			if (CGRect.intersects(viewRect, rect) && itemForTouch(event) != null) {

				touching = true;

				if (clickEnabled) {

					downPoint = CGPoint.ccp(event.getX(), event.getY());
					// The updater is not scheduled while clickEnabled is false, for example during
					// coasting. If a move beyond 90 points clears touching before the updater
					// runs, the updater sets clickEnabled back to true.
					this.schedule(updateCallback, 1f);

				}
			}
		}

		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {

		touching = false;
		clickEnabled = true;

		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		upPoint = CGPoint.ccp(event.getX(), event.getY());
		touching = false;

		// Release distance is measured in raw screen points. A press at (100, 100) released at
		// (160, 170) is about 92.2 apart and counts as short; a release 95 or more away goes
		// straight to the cancel below and leaves clickEnabled unchanged.
		if (CGPointUtil.distance(downPoint, upPoint) < 95) {

			if (clickEnabled && scrollView != null) {

				CGRect viewRect = CGRect.make(scrollView.getPosition().x,
						scrollView.getPosition().y, bounds.size.width,
						bounds.size.height);

				CGPoint convertPoint = CCDirector.sharedDirector()
						.convertToGL(upPoint);

				CGRect rect = CGRect.make(convertPoint.x, convertPoint.y, 4, 4);

				if (CGRect.intersects(viewRect, rect)) {

					clickEnabled = true;
					touching = false;

					// This is the only path that hands CCMenu a real end; every other path reports
					// a cancel instead.
					return super.ccTouchesEnded(event);

				}

			}

			clickEnabled = true;
		}

		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint menuCurrentPoint = CGPoint
				.ccp(event.getX(), event.getY());

		if (CGPointUtil.distance(downPoint, menuCurrentPoint) > 90) {
			touching = false;
		}

		if (CGPointUtil.distance(downPoint, menuCurrentPoint) > 90) {
			clickEnabled = false;
		}

		return super.ccTouchesMoved(event);
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// The priority is Integer.MIN_VALUE + 1, and the final false means touches are not
		// swallowed, so other delegates such as the scroll view still receive them.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
				-2147483647, false);
	}

	@Override
	public void cleanup() {
		super.cleanup();

	}

}
