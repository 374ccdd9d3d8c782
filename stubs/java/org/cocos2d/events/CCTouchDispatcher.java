// Stand-in for cocos2d-android (not served by any registry): hands the view's MotionEvents to standard and targeted layer delegates.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;

public class CCTouchDispatcher {
	private static CCTouchDispatcher shared = null;

	private static class Entry {
		CCLayer delegate;
		int priority;
		boolean targeted, swallows, claimed;
	}

	// Kept in priority order (lower number first).
	private final ArrayList<Entry> entries = new ArrayList<Entry>();

	public static CCTouchDispatcher sharedDispatcher() {
		if (shared == null)
			shared = new CCTouchDispatcher();
		return shared;
	}

	/** A standard delegate gets every touch that no targeted delegate swallowed. */
	public void addDelegate(CCLayer delegate, int priority) {
		add(delegate, priority, false, false);
	}

	/** A targeted delegate keeps a touch whose began it answers with true. */
	public void addTargetedDelegate(CCLayer delegate, int priority, boolean swallowsTouches) {
		add(delegate, priority, true, swallowsTouches);
	}

	private void add(CCLayer delegate, int priority, boolean targeted, boolean swallows) {
		removeDelegate(delegate);
		Entry e = new Entry();
		e.delegate = delegate;
		e.priority = priority;
		e.targeted = targeted;
		e.swallows = swallows;
		int i = 0;
		while (i < entries.size() && entries.get(i).priority <= priority)
			i++;
		entries.add(i, e);
	}

	public void removeDelegate(CCLayer delegate) {
		for (Entry e : new ArrayList<Entry>(entries))
			if (e.delegate == delegate)
				entries.remove(e);
	}

	public void removeAllDelegates() {
		entries.clear();
	}

	public boolean onTouchEvent(MotionEvent event) {
		int phase;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			phase = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			phase = 1;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			phase = 2;
			break;
		case MotionEvent.ACTION_CANCEL:
			phase = 3;
			break;
		default:
			return false;
		}
		ArrayList<Entry> all = new ArrayList<Entry>(entries);
		for (Entry e : all) {
			if (!e.targeted || !entries.contains(e))
				continue;
			if (phase == 0) {
				e.claimed = e.delegate.ccTouchesBegan(event);
				if (e.claimed && e.swallows)
					return true;
			} else if (e.claimed) {
				send(e.delegate, phase, event);
				if (phase >= 2)
					e.claimed = false;
				if (e.swallows)
					return true;
			}
		}
		for (Entry e : all)
			if (!e.targeted && entries.contains(e))
				send(e.delegate, phase, event);
		return true;
	}

	private static void send(CCLayer d, int phase, MotionEvent event) {
		if (phase == 0)
			d.ccTouchesBegan(event);
		else if (phase == 1)
			d.ccTouchesMoved(event);
		else if (phase == 2)
			d.ccTouchesEnded(event);
		else
			d.ccTouchesCancelled(event);
	}
}
