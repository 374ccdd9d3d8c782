/*
 * Lays out equal-sized nodes three to a row, sizes its content to fit, and hands its visible
 * rectangle and itself to a left and a right PageMenu through clipMenus. clipMenus only reaches
 * menus that are already assigned. Its deceleration step keeps PageMenu.clickEnabled false while
 * the content coasts and sets it true once the motion stops or reaches a limit, so menu presses
 * during a glide become cancels.
 */
package app.scrollmenu;

import android.view.MotionEvent;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class PagedScrollView extends CCScrollView {

	public PageMenu leftMenu;
	public PageMenu rightMenu;

	CGPoint startOffset = null;
	CGPoint endOffset = null;
	public CCColorLayer pageLayer = null;

	public static CGPoint layoutNode(CCNode node, int index, int dir, int page) {

		float y;

		// Rows round up: index 0 sits at row 0, indices 1 to 3 at row 1, and 4 to 6 at row 2. With
		// height 80 each row adds 100, so index 4 gets y 200.
		if (index % 3.0f == 0.0f) {
			y = (node.getContentSize().height + 20.0f) * (index / 3.0f);
		} else {
			y = (node.getContentSize().height + 20.0f) * ((int) (index / 3.0f) + 1);
		}

		// dir is the column: with width 100 it gives x 50, 200 and 350 for 0, 1 and 2.
		float x = (node.getContentSize().width + 50.0f) * dir + 50.0f;

		// Page 1 has its own offset, while other pages shift down by height plus 20 per page. With
		// height 80 and y 200, page 1 gives 190, page 2 gives 90 and page 3 gives -10.
		if (page == 1) {
			node.setPosition(x, y - 20.0f + 10.0f);
		} else {
			float pageY = y + 0.0f + 20.0f + node.getContentSize().height + 10.0f;
			node.setPosition(x, pageY - ((node.getContentSize().height + 20.0f) * page + 20.0f));
		}

		return node.getPosition();
	}

	public PagedScrollView(CGSize size) {

		super(size);
	}

	public void setLeftMenu(PageMenu leftMenu) {
		this.leftMenu = leftMenu;
	}

	public void setRightMenu(PageMenu rightMenu) {
		this.rightMenu = rightMenu;
	}

	/**
	 * Both menus receive the same CGRect instance, and PageMenu reads only its size.
	 */
	public void clipMenus(PagedScrollView scroll) {

		CGRect bounds = CGRect.make(0, 0, viewSize.width, viewSize.height);

		j.setClipRect(bounds);

		if (leftMenu != null) {

			leftMenu.bounds = bounds;
			leftMenu.setScrollView(scroll);
		}

		if (rightMenu != null) {

			rightMenu.bounds = bounds;
			rightMenu.setScrollView(scroll);
		}
	}

	/**
	 * Width is 200 plus three node widths. Height counts full rows at height plus 20 each and adds
	 * one more row for a remainder, so height 80 and count 7 give 300, while count 6 gives 200.
	 */
	public void resizeContent(CCNode node, int count) {

		float width = 150.0f + (50.0f + node.getContentSize().width * 3);
		float height = (node.getContentSize().height + 20.0f) * (int) (count / 3.0f);

		if (count % 3.0f != 0.0f) {
			height = height + 20.0f + node.getContentSize().height;
		}

		setContentSize(CGSize.make(width, height));
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		startOffset = contentOffset();

		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {

		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		endOffset = contentOffset();

		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {

		return super.ccTouchesCancelled(event);
	}

	@Override
	public void deaccelerateScrolling(float dt) {
		if (h) {
			unschedule("deaccelerateScrolling");
			return;
		}

		j.setPosition(CGPoint.ccpAdd(j.getPosition(), m));

		CGPoint maxInset, minInset;

		maxInset = this.k;
		minInset = this.l;

		if (!bounces) {
			maxInset = maxContainerOffset();
			minInset = minContainerOffset();
		}

		float newX, newY;

		newX = j.getPosition().x;
		newY = j.getPosition().y;

		newX = Math.max(Math.min(newX, maxInset.x), minInset.x);
		newY = Math.max(Math.min(newY, maxInset.y), minInset.y);

		// m is reduced by the clamp correction and then scaled by 0.95, so with no clamping an m.x
		// of 20 becomes 19 on the next tick.
		m = CGPoint.ccpSub(m,
				CGPoint.ccp(newX - j.getPosition().x, newY - j.getPosition().y));
		m = CGPoint.ccpMult(m, 0.95f);

		setContentOffset(CGPoint.ccp(newX, newY));
		PageMenu.clickEnabled = false;

		// Stopping needs m's squared length to be at most 4, as with (1.5, 1.2) at 3.69, or the
		// clamped position to sit exactly on a limit on either axis. Content already resting on a
		// limit therefore ends the glide on its first tick.
		if (CGPoint.ccpLengthSQ(m) <= 4
				|| newX == maxInset.x || newX == minInset.x
				|| newY == maxInset.y || newY == minInset.y) {

			PageMenu.clickEnabled = true;
			unschedule("deaccelerateScrolling");
			relocateContainer(true);
		}
	}
}
