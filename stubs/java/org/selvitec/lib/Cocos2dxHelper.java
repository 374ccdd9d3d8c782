// Stands in for the cocos2d-x helper: keeps the listener and the accelerometer, hands dialogs and edit results on.
package org.selvitec.lib;

import android.content.Context;

public class Cocos2dxHelper {

    private static Cocos2dxHelperListener sListener;
    private static Cocos2dxAccelerometer sAccelerometer;
    private static boolean sAccelerometerEnabled;

    /**
     * This stub keeps only the listener and an accelerometer, while cocos2d-x's init also sets up
     * its music, sound and asset manager.
     */
    public static void init(Context context, Cocos2dxHelperListener listener) {
        sListener = listener;
        sAccelerometer = new Cocos2dxAccelerometer(context);
    }

    // called by the engine
    public static void enableAccelerometer() {
        sAccelerometerEnabled = true;
        sAccelerometer.enable();
    }

    // called by the engine
    public static void disableAccelerometer() {
        sAccelerometerEnabled = false;
        sAccelerometer.disable();
    }

    // called by the engine
    public static void showDialog(String title, String message) {
        sListener.showDialog(title, message);
    }

    // called by the engine
    public static void showEditTextDialog(String title, String content, int inputMode, int inputFlag, int returnType, int maxLength) {
        sListener.showEditTextDialog(title, content, inputMode, inputFlag, returnType, maxLength);
    }

    public static void setEditTextDialogResult(String result) {
        final byte[] bytes = result.getBytes();
        sListener.runOnGLThread(() -> nativeSetEditTextDialogResult(bytes));
    }

    public static void onResume() {
        if (sAccelerometerEnabled)
            sAccelerometer.enable();
    }

    public static void onPause() {
        if (sAccelerometerEnabled)
            sAccelerometer.disable();
    }

    public static void purgeCocos2dx() {
        if (sAccelerometerEnabled)
            disableAccelerometer();
        sAccelerometer = null;
        sListener = null;
    }

    private static native void nativeSetEditTextDialogResult(byte[] bytes);

    public interface Cocos2dxHelperListener {
        void showDialog(String title, String message);

        void showEditTextDialog(String title, String content, int inputMode, int inputFlag, int returnType, int maxLength);

        void runOnGLThread(Runnable runnable);
    }
}
