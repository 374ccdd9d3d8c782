/*
 * Each override passes the untyped node object and its second argument unchanged to the same-named
 * static method on h, and returns that method's result when there is one. b_2 keeps no fields, so
 * all of its behavior comes from h. The overloads share letters and are told apart only by
 * parameter types: Rect, CharSequence, int, View or boolean as the second argument, or no second
 * argument for the getters and q.
 */
package android.support.v4.view.a;

import android.graphics.Rect;
import android.view.View;

/**
 * Both the class and its constructor are package-private, so only code in this package can create
 * or extend it.
 */
class b_2 extends g_2 {
    b_2() {
    }

    /**
     * The four Rect overloads a through d differ only in which h method receives the caller's
     * Rect; whether that Rect is read or filled is decided in h.
     */
    @Override
    public void a(Object accessibilityNodeInfo, Rect bounds) {
        h.a(accessibilityNodeInfo, bounds);
    }

    @Override
    public void b(Object accessibilityNodeInfo, Rect bounds) {
        h.b(accessibilityNodeInfo, bounds);
    }

    @Override
    public void c(Object accessibilityNodeInfo, Rect bounds) {
        h.c(accessibilityNodeInfo, bounds);
    }

    @Override
    public void d(Object accessibilityNodeInfo, Rect bounds) {
        h.d(accessibilityNodeInfo, bounds);
    }

    /**
     * The result comes back typed as Object, so callers cast it themselves; the int and
     * CharSequence getters that follow also return h's value as is.
     */
    @Override
    public Object a(Object accessibilityNodeInfo) {
        return h.a(accessibilityNodeInfo);
    }

    @Override
    public int b(Object accessibilityNodeInfo) {
        return h.b(accessibilityNodeInfo);
    }

    /**
     * A bare null as the second argument to a, b or c does not compile, because the Rect,
     * CharSequence and View overloads all accept it; cast the null to pick one, while d with null
     * resolves to its Rect form.
     */
    @Override
    public void a(Object accessibilityNodeInfo, CharSequence text) {
        h.a(accessibilityNodeInfo, text);
    }

    @Override
    public void b(Object accessibilityNodeInfo, CharSequence text) {
        h.b(accessibilityNodeInfo, text);
    }

    @Override
    public void c(Object accessibilityNodeInfo, CharSequence text) {
        h.c(accessibilityNodeInfo, text);
    }

    @Override
    public CharSequence c(Object accessibilityNodeInfo) {
        return h.c(accessibilityNodeInfo);
    }

    @Override
    public CharSequence d(Object accessibilityNodeInfo) {
        return h.d(accessibilityNodeInfo);
    }

    @Override
    public CharSequence e(Object accessibilityNodeInfo) {
        return h.e(accessibilityNodeInfo);
    }

    @Override
    public CharSequence f(Object accessibilityNodeInfo) {
        return h.f(accessibilityNodeInfo);
    }

    @Override
    public void a(Object accessibilityNodeInfo, int action) {
        h.a(accessibilityNodeInfo, action);
    }

    @Override
    public void a(Object accessibilityNodeInfo, View parent) {
        h.a(accessibilityNodeInfo, parent);
    }

    @Override
    public void b(Object accessibilityNodeInfo, View root) {
        h.b(accessibilityNodeInfo, root);
    }

    @Override
    public void c(Object accessibilityNodeInfo, View child) {
        h.c(accessibilityNodeInfo, child);
    }

    /**
     * The boolean setters a through g each forward one flag, and g through p also exist as
     * one-argument overloads returning boolean, so g(node) and g(node, flag) reach different h
     * methods.
     */
    @Override
    public void a(Object accessibilityNodeInfo, boolean focused) {
        h.a(accessibilityNodeInfo, focused);
    }

    @Override
    public void b(Object accessibilityNodeInfo, boolean focused) {
        h.b(accessibilityNodeInfo, focused);
    }

    @Override
    public void c(Object accessibilityNodeInfo, boolean enabled) {
        h.c(accessibilityNodeInfo, enabled);
    }

    @Override
    public void d(Object accessibilityNodeInfo, boolean enabled) {
        h.d(accessibilityNodeInfo, enabled);
    }

    @Override
    public void e(Object accessibilityNodeInfo, boolean scrollable) {
        h.e(accessibilityNodeInfo, scrollable);
    }

    @Override
    public void f(Object accessibilityNodeInfo, boolean clickable) {
        h.f(accessibilityNodeInfo, clickable);
    }

    @Override
    public void g(Object accessibilityNodeInfo, boolean longClickable) {
        h.g(accessibilityNodeInfo, longClickable);
    }

    @Override
    public boolean g(Object accessibilityNodeInfo) {
        return h.g(accessibilityNodeInfo);
    }

    @Override
    public boolean h(Object accessibilityNodeInfo) {
        return h.h(accessibilityNodeInfo);
    }

    @Override
    public boolean i(Object accessibilityNodeInfo) {
        return h.i(accessibilityNodeInfo);
    }

    @Override
    public boolean j(Object accessibilityNodeInfo) {
        return h.j(accessibilityNodeInfo);
    }

    @Override
    public boolean k(Object accessibilityNodeInfo) {
        return h.k(accessibilityNodeInfo);
    }

    @Override
    public boolean l(Object accessibilityNodeInfo) {
        return h.l(accessibilityNodeInfo);
    }

    @Override
    public boolean m(Object accessibilityNodeInfo) {
        return h.m(accessibilityNodeInfo);
    }

    @Override
    public boolean n(Object accessibilityNodeInfo) {
        return h.n(accessibilityNodeInfo);
    }

    @Override
    public boolean o(Object accessibilityNodeInfo) {
        return h.o(accessibilityNodeInfo);
    }

    @Override
    public boolean p(Object accessibilityNodeInfo) {
        return h.p(accessibilityNodeInfo);
    }

    /**
     * q is the only method here that takes just the node and returns nothing.
     */
    @Override
    public void q(Object accessibilityNodeInfo) {
        h.q(accessibilityNodeInfo);
    }
}
