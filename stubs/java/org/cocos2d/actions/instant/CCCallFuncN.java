// Stand-in for cocos2d-android (not served by any registry): calls target.selector(node) once, by reflection.
package org.cocos2d.actions.instant;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCCallFuncN extends CCIntervalAction {
	private final Object callee;
	private final String selector;

	protected CCCallFuncN(Object target, String selector) {
		super(0);
		this.callee = target;
		this.selector = selector;
	}

	public static CCCallFuncN action(Object target, String selector) {
		return new CCCallFuncN(target, selector);
	}

	@Override
	public void update(float t) {
		call(callee, selector, target);
	}

	/** Calls the target's public one-argument method of that name that takes the argument. */
	public static void call(Object target, String selector, Object arg) {
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(selector) && m.getParameterTypes().length == 1
					&& (arg == null || m.getParameterTypes()[0].isInstance(arg))) {
				try {
					m.invoke(target, arg);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				return;
			}
		}
		Log.w("cocos2d", "no method " + selector + " on " + target.getClass().getName());
	}
}
