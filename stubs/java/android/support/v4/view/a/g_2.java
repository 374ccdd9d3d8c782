// Stand-in for the support library's accessibility node base impl (obfuscated): no node support, does nothing.
package android.support.v4.view.a;

import android.graphics.Rect;
import android.view.View;

class g_2 {
    public void a(Object n, Rect r) {}
    public void b(Object n, Rect r) {}
    public void c(Object n, Rect r) {}
    public void d(Object n, Rect r) {}
    public Object a(Object n) { return null; }
    public int b(Object n) { return 0; }
    public void a(Object n, CharSequence s) {}
    public void b(Object n, CharSequence s) {}
    public void c(Object n, CharSequence s) {}
    public CharSequence c(Object n) { return null; }
    public CharSequence d(Object n) { return null; }
    public CharSequence e(Object n) { return null; }
    public CharSequence f(Object n) { return null; }
    public void a(Object n, int action) {}
    public void a(Object n, View v) {}
    public void b(Object n, View v) {}
    public void c(Object n, View v) {}
    public void a(Object n, boolean b) {}
    public void b(Object n, boolean b) {}
    public void c(Object n, boolean b) {}
    public void d(Object n, boolean b) {}
    public void e(Object n, boolean b) {}
    public void f(Object n, boolean b) {}
    public void g(Object n, boolean b) {}
    public boolean g(Object n) { return false; }
    public boolean h(Object n) { return false; }
    public boolean i(Object n) { return false; }
    public boolean j(Object n) { return false; }
    public boolean k(Object n) { return false; }
    public boolean l(Object n) { return false; }
    public boolean m(Object n) { return false; }
    public boolean n(Object n) { return false; }
    public boolean o(Object n) { return false; }
    public boolean p(Object n) { return false; }
    public void q(Object n) {}
}
