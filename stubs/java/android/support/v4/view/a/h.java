// Stand-in for the support library's accessibility node bridge (obfuscated): hands on to the platform's AccessibilityNodeInfo.
package android.support.v4.view.a;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

class h {
    private static AccessibilityNodeInfo x(Object n) { return (AccessibilityNodeInfo) n; }

    static void a(Object n, Rect r) { x(n).getBoundsInParent(r); }
    static void b(Object n, Rect r) { x(n).getBoundsInScreen(r); }
    static void c(Object n, Rect r) { x(n).setBoundsInParent(r); }
    static void d(Object n, Rect r) { x(n).setBoundsInScreen(r); }
    static Object a(Object n) { return AccessibilityNodeInfo.obtain(x(n)); }
    static int b(Object n) { return x(n).getActions(); }
    static void a(Object n, CharSequence s) { x(n).setClassName(s); }
    static void b(Object n, CharSequence s) { x(n).setContentDescription(s); }
    static void c(Object n, CharSequence s) { x(n).setText(s); }
    static CharSequence c(Object n) { return x(n).getClassName(); }
    static CharSequence d(Object n) { return x(n).getContentDescription(); }
    static CharSequence e(Object n) { return x(n).getPackageName(); }
    static CharSequence f(Object n) { return x(n).getText(); }
    static void a(Object n, int action) { x(n).addAction(action); }
    static void a(Object n, View v) { x(n).setParent(v); }
    static void b(Object n, View v) { x(n).setSource(v); }
    static void c(Object n, View v) { x(n).addChild(v); }
    static void a(Object n, boolean b) { x(n).setFocusable(b); }
    static void b(Object n, boolean b) { x(n).setFocused(b); }
    static void c(Object n, boolean b) { x(n).setEnabled(b); }
    static void d(Object n, boolean b) { x(n).setSelected(b); }
    static void e(Object n, boolean b) { x(n).setScrollable(b); }
    static void f(Object n, boolean b) { x(n).setClickable(b); }
    static void g(Object n, boolean b) { x(n).setLongClickable(b); }
    static boolean g(Object n) { return x(n).isCheckable(); }
    static boolean h(Object n) { return x(n).isChecked(); }
    static boolean i(Object n) { return x(n).isClickable(); }
    static boolean j(Object n) { return x(n).isEnabled(); }
    static boolean k(Object n) { return x(n).isFocusable(); }
    static boolean l(Object n) { return x(n).isFocused(); }
    static boolean m(Object n) { return x(n).isLongClickable(); }
    static boolean n(Object n) { return x(n).isPassword(); }
    static boolean o(Object n) { return x(n).isScrollable(); }
    static boolean p(Object n) { return x(n).isSelected(); }
    static void q(Object n) { x(n).recycle(); }
}
