// Stands in for the cocos2d-x renderer: no GL drawing; its natives belong to the native viewer library (a shadow under Robolectric).
package org.selvitec.lib;

public class Cocos2dxRenderer {

    public static boolean isGLSurfaceCreated = false;

    void onSurfaceCreated() {
        isGLSurfaceCreated = true;
    }

    public static native void nativeRender();

    public static native void resizeInit(int width, int height, int designWidth, int designHeight);
}
