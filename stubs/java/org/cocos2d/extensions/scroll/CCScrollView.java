// Stand-in for cocos2d-android (not served by any registry): a view window over a container node that touches drag and ticks decelerate.
package org.cocos2d.extensions.scroll;

import android.view.MotionEvent;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCScrollView extends CCLayer {
	public boolean bounces = true;
	public CGSize viewSize;
	/** 1 horizontal, 2 vertical, 3 both. */
	public int direction = 3;
	/** Dragging: set while a finger is down on the view. */
	protected boolean h = false;
	/** The container that holds the content. */
	protected CCClipNode j;
	/** Insets: the farthest the container may be dragged (max k, min l). */
	protected CGPoint k, l;
	/** The last drag step, used as the velocity while decelerating. */
	protected CGPoint m = CGPoint.zero();
	private CGPoint touchPoint = null;
	private boolean moved = false, scrollLock = false;

	public CCScrollView(CGSize size) {
		viewSize = size;
		isTouchEnabled = true;
		j = new CCClipNode();
		addChild(j);
		updateInset();
	}

	public void setViewSize(CGSize size) {
		viewSize = size;
		updateInset();
	}

	public void setIsScrollLock(boolean lock) {
		scrollLock = lock;
	}

	@Override
	public CGSize getContentSize() {
		return j.getContentSize();
	}

	@Override
	public void setContentSize(float width, float height) {
		if (j == null)
			return;
		j.setContentSize(width, height);
		updateInset();
	}

	@Override
	public CCNode addChild(CCNode child, int z, int tag) {
		return child == j ? super.addChild(child, z, tag) : j.addChild(child, z, tag);
	}

	@Override
	public void removeChild(CCNode child, boolean cleanup) {
		if (child == j)
			super.removeChild(child, cleanup);
		else
			j.removeChild(child, cleanup);
	}

	public CGPoint contentOffset() {
		return j.getPosition();
	}

	public void setContentOffset(CGPoint offset) {
		j.setPosition(bounces ? offset : clamp(offset, minContainerOffset(), maxContainerOffset()));
	}

	public CGPoint maxContainerOffset() {
		return CGPoint.zero();
	}

	public CGPoint minContainerOffset() {
		return CGPoint.ccp(viewSize.width - j.getContentSize().width * j.getScaleX(),
				viewSize.height - j.getContentSize().height * j.getScaleY());
	}

	private void updateInset() {
		CGPoint margin = CGPoint.ccp(viewSize.width * 0.2f, viewSize.height * 0.2f);
		k = CGPoint.ccpAdd(maxContainerOffset(), margin);
		l = CGPoint.ccpSub(minContainerOffset(), margin);
	}

	private CGPoint clamp(CGPoint p, CGPoint min, CGPoint max) {
		return CGPoint.ccp((direction & 1) == 0 ? p.x : Math.max(min.x, Math.min(max.x, p.x)),
				(direction & 2) == 0 ? p.y : Math.max(min.y, Math.min(max.y, p.y)));
	}

	/** Brings the container back within the content bounds. */
	public void relocateContainer(boolean animated) {
		CGPoint old = j.getPosition();
		CGPoint p = clamp(old, minContainerOffset(), maxContainerOffset());
		if (p.x == old.x && p.y == old.y)
			return;
		if (animated)
			j.runAction(CCMoveTo.action(0.2f, p));
		else
			j.setPosition(p);
	}

	public void deaccelerateScrolling(float dt) {
		if (h) {
			unschedule("deaccelerateScrolling");
			return;
		}
		setContentOffset(clamp(CGPoint.ccpAdd(j.getPosition(), m), bounces ? l : minContainerOffset(),
				bounces ? k : maxContainerOffset()));
		m = CGPoint.ccpMult(m, 0.95f);
		if (CGPoint.ccpLengthSQ(m) <= 1) {
			unschedule("deaccelerateScrolling");
			relocateContainer(true);
		}
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, false);
	}

	private CGPoint touchInView(MotionEvent event) {
		return convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())));
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		for (CCNode n = this; n != null; n = n.getParent())
			if (!n.getVisible())
				return false;
		CGPoint p = touchInView(event);
		if (scrollLock || !CGRect.containsPoint(CGRect.make(0, 0, viewSize.width, viewSize.height), p))
			return false;
		touchPoint = p;
		h = true;
		moved = false;
		m = CGPoint.zero();
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!h)
			return false;
		CGPoint p = touchInView(event);
		CGPoint delta = CGPoint.ccp((direction & 1) == 0 ? 0 : p.x - touchPoint.x,
				(direction & 2) == 0 ? 0 : p.y - touchPoint.y);
		touchPoint = p;
		moved = true;
		j.setPosition(clamp(CGPoint.ccpAdd(j.getPosition(), delta), bounces ? l : minContainerOffset(),
				bounces ? k : maxContainerOffset()));
		m = delta;
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!h)
			return false;
		h = false;
		if (moved)
			schedule("deaccelerateScrolling");
		moved = false;
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		h = false;
		moved = false;
		relocateContainer(true);
		return true;
	}
}
