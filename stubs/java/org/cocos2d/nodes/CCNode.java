// Stand-in for cocos2d-android (not served by any registry): scene-graph node with transform, children, timers and actions (no drawing).
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCNode {
	protected ArrayList<CCNode> children = null;
	protected CCNode parent = null;
	protected int zOrder = 0, tag = -1;
	protected CGPoint position = CGPoint.zero(), anchorPoint = CGPoint.zero();
	protected CGSize contentSize = CGSize.zero();
	/**
	 * Scale, rotation, visibility, opacity and colour are only stored and used for bounds and hit
	 * tests, since no node is drawn here, whereas cocos2d-android renders nodes with OpenGL.
	 */
	protected float scaleX = 1, scaleY = 1, rotation = 0;
	protected boolean visible = true, isRunning = false, isRelativeAnchorPoint = true;
	protected int opacity = 255;
	protected ccColor3B color = ccColor3B.ccWHITE;
	private final ArrayList<CCAction> actions = new ArrayList<CCAction>();
	private final ArrayList<Object[]> timers = new ArrayList<Object[]>(); // {callback or Method, interval, elapsed}

	public static CCNode node() {
		return new CCNode();
	}

	public CCNode addChild(CCNode child) {
		return addChild(child, child.zOrder, child.tag);
	}

	public CCNode addChild(CCNode child, int z) {
		return addChild(child, z, child.tag);
	}

	public CCNode addChild(CCNode child, int z, int tag) {
		if (child.parent != null)
			child.parent.removeChild(child, false);
		if (children == null)
			children = new ArrayList<CCNode>();
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= z)
			i++;
		children.add(i, child);
		child.zOrder = z;
		child.tag = tag;
		child.parent = this;
		if (isRunning)
			child.onEnter();
		return this;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || children == null || !children.remove(child))
			return;
		if (child.isRunning)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public void removeAllChildren(boolean cleanup) {
		if (children != null)
			for (CCNode c : new ArrayList<CCNode>(children))
				removeChild(c, cleanup);
	}

	public void removeSelf() {
		if (parent != null)
			parent.removeChild(this, true);
	}

	public CCNode getChildByTag(int tag) {
		if (children != null)
			for (CCNode c : children)
				if (c.tag == tag)
					return c;
		return null;
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public CCNode getParent() {
		return parent;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public CGPoint getAnchorPoint() {
		return CGPoint.ccp(anchorPoint.x, anchorPoint.y);
	}

	public void setAnchorPoint(CGPoint p) {
		setAnchorPoint(p.x, p.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.ccp(x, y);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public void setContentSize(CGSize s) {
		setContentSize(s.width, s.height);
	}

	public void setContentSize(float width, float height) {
		contentSize = CGSize.make(width, height);
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setOpacity(int o) {
		opacity = o;
	}

	public ccColor3B getColor() {
		return color;
	}

	public void setColor(ccColor3B c) {
		color = c;
	}

	/** The rectangle the node covers in its parent's space. */
	public CGRect getBoundingBox() {
		float[] xs = new float[4], ys = new float[4];
		for (int i = 0; i < 4; i++) {
			CGPoint p = toParent(CGPoint.ccp(i % 2 * contentSize.width, i / 2 * contentSize.height));
			xs[i] = p.x;
			ys[i] = p.y;
		}
		float x0 = Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3]));
		float y0 = Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3]));
		float x1 = Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3]));
		float y1 = Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]));
		return CGRect.make(x0, y0, x1 - x0, y1 - y0);
	}

	// Node space -> parent space: scale and rotate (clockwise) about the anchor, then place.
	private CGPoint toParent(CGPoint p) {
		float ax = anchorPoint.x * contentSize.width, ay = anchorPoint.y * contentSize.height;
		double r = Math.toRadians(-rotation);
		float x = (p.x - ax) * scaleX, y = (p.y - ay) * scaleY;
		float ox = isRelativeAnchorPoint ? 0 : ax, oy = isRelativeAnchorPoint ? 0 : ay;
		return CGPoint.ccp((float) (x * Math.cos(r) - y * Math.sin(r)) + position.x + ox,
				(float) (x * Math.sin(r) + y * Math.cos(r)) + position.y + oy);
	}

	private CGPoint fromParent(CGPoint p) {
		float ax = anchorPoint.x * contentSize.width, ay = anchorPoint.y * contentSize.height;
		double r = Math.toRadians(rotation);
		float x = p.x - position.x - (isRelativeAnchorPoint ? 0 : ax), y = p.y - position.y - (isRelativeAnchorPoint ? 0 : ay);
		return CGPoint.ccp((float) (x * Math.cos(r) - y * Math.sin(r)) / scaleX + ax,
				(float) (x * Math.sin(r) + y * Math.cos(r)) / scaleY + ay);
	}

	public CGPoint convertToWorldSpace(CGPoint p) {
		CGPoint q = toParent(p);
		return parent == null ? q : parent.convertToWorldSpace(q);
	}

	public CGPoint convertToNodeSpace(CGPoint world) {
		return fromParent(parent == null ? world : parent.convertToNodeSpace(world));
	}

	public void onEnter() {
		isRunning = true;
		if (children != null)
			for (CCNode c : new ArrayList<CCNode>(children))
				c.onEnter();
	}

	public void onEnterTransitionDidFinish() {
		if (children != null)
			for (CCNode c : new ArrayList<CCNode>(children))
				c.onEnterTransitionDidFinish();
	}

	public void onExit() {
		isRunning = false;
		if (children != null)
			for (CCNode c : new ArrayList<CCNode>(children))
				c.onExit();
	}

	/** Stops this node's actions and timers and those of its children. */
	public void cleanup() {
		stopAllActions();
		timers.clear();
		if (children != null)
			for (CCNode c : new ArrayList<CCNode>(children))
				c.cleanup();
	}

	public CCAction runAction(CCAction action) {
		actions.add(action);
		action.start(this);
		return action;
	}

	public void stopAction(CCAction action) {
		if (actions.remove(action))
			action.stop();
	}

	public void stopAllActions() {
		for (CCAction a : new ArrayList<CCAction>(actions))
			stopAction(a);
	}

	public void schedule(UpdateCallback callback) {
		schedule(callback, 0);
	}

	public void schedule(UpdateCallback callback, float interval) {
		unschedule(callback);
		timers.add(new Object[] { callback, interval, 0f });
	}

	/** Calls this node's public method {@code selector(float dt)} on every tick. */
	public void schedule(String selector) {
		try {
			Method m = getClass().getMethod(selector, float.class);
			unschedule(selector);
			timers.add(new Object[] { m, 0f, 0f });
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void unschedule(UpdateCallback callback) {
		for (Object[] t : new ArrayList<Object[]>(timers))
			if (t[0] == callback)
				timers.remove(t);
	}

	public void unschedule(String selector) {
		for (Object[] t : new ArrayList<Object[]>(timers))
			if (t[0] instanceof Method && ((Method) t[0]).getName().equals(selector))
				timers.remove(t);
	}

	/** One director tick: timers, then actions, then the running children. */
	void tick(float dt) {
		for (Object[] t : new ArrayList<Object[]>(timers)) {
			if (!timers.contains(t))
				continue;
			float elapsed = (Float) t[2] + dt;
			if (elapsed < (Float) t[1]) {
				t[2] = elapsed;
				continue;
			}
			t[2] = 0f;
			try {
				if (t[0] instanceof Method)
					((Method) t[0]).invoke(this, elapsed);
				else
					((UpdateCallback) t[0]).update(elapsed);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		for (CCAction a : new ArrayList<CCAction>(actions)) {
			if (!actions.contains(a))
				continue;
			a.step(dt);
			if (a.isDone() && actions.remove(a))
				a.stop();
		}
		if (children != null)
			for (CCNode c : new ArrayList<CCNode>(children))
				if (c.parent == this && c.isRunning)
					c.tick(dt);
	}
}
