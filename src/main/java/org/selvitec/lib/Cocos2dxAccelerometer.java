/*
 * Listens to the default accelerometer and forwards each reading to native code through the static
 * native onSensorChanged. Before forwarding, it negates and/or swaps the x and y axes. The choice
 * depends on the current display rotation and on the orientation reported by
 * NDKActivity.GetScreenOrientation, and for sensor-landscape also on
 * NDKActivity.getSurfaceRotation. Readings only arrive after enable or setInterval registers the
 * listener, and they stop after disable.
 */
package org.selvitec.lib;

import Bluepin.lib.NDKActivity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.Surface;
import android.view.WindowManager;

public class Cocos2dxAccelerometer implements SensorEventListener {
    // ===========================================================
    // Constants
    // ===========================================================

    private static final String logTag = Cocos2dxAccelerometer.class.getSimpleName();

    // ===========================================================
    // Fields
    // ===========================================================

    private final SensorManager sensorManager;
    /**
     * This is null when the device has no accelerometer.
     */
    private final Sensor sensor;
    private final Context context;
    /**
     * Written on every sensor event and read only within that same event.
     */
    private int orientation;

    // ===========================================================
    // Constructors
    // ===========================================================

    public Cocos2dxAccelerometer(final Context context) {
        this.context            = context;
        this.sensorManager      = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor             = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Example for ROTATION_90 with LANDSCAPE and a raw reading of x=1, y=2: the switch gives y=-2,
     * and the swap then yields x=-2, y=1. With ROTATION_0 and REVERSE_LANDSCAPE, both axes are
     * negated, giving x=-1, y=-2.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            orientation                 = windowManager.getDefaultDisplay().getOrientation();
            float x_value               = event.values[0];
            float y_value               = event.values[1];
            float z_value               = event.values[2];

            // Called on every reading, before the rotation and orientation values are read.
            NDKActivity.setCameraOrientation();
            int nRotation               = NDKActivity.getSurfaceRotation();
            int nOrientation            = NDKActivity.GetScreenOrientation();

            if(orientation == Surface.ROTATION_0) {
                switch (nOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    x_value             = -x_value;
                    y_value             = -y_value;
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                    // Depends on surface rotation turn it opposite
                    if(nRotation !=Surface.ROTATION_0 && nRotation != Surface.ROTATION_90) {
                        x_value         = -x_value;
                        y_value         = -y_value;
                    }
                    break;
                default:
                    break;
                }
            }
            else if(orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) {
                switch (nOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    y_value             = -y_value;
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    x_value             = -x_value;
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                    // Depends on surface rotation turn it opposite
                    if(nRotation !=Surface.ROTATION_0 && nRotation != Surface.ROTATION_90) {
                        x_value         = -x_value;
                    } else {
                        y_value         = -y_value;
                    }
                    break;
                // With any other orientation, the axes are swapped here and swapped back below, so
                // the reading passes through unchanged.
                default: {
                    // Pre-swap so the axes end up unchanged after the swap below
                    float swapVal       = y_value;
                    y_value             = x_value;
                    x_value             = swapVal;
                    break;
                }
                }

                // Every branch for 90 and 270 ends in this swap.
                float tempVal           = x_value;
                x_value                 = y_value;
                y_value                 = tempVal;
            }
            else if(orientation == Surface.ROTATION_180) {
                switch (nOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    x_value             = -x_value;
                    y_value             = -y_value;
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                    // Depends on surface rotation turn it opposite
                    if(nRotation ==Surface.ROTATION_0 || nRotation == Surface.ROTATION_90) {
                        x_value         = -x_value;
                        y_value         = -y_value;
                    }
                    break;
                default:
                    break;
                }
            }

            // z is never changed, and the event timestamp is passed through as is.
            Cocos2dxAccelerometer.onSensorChanged(x_value, y_value, z_value, event.timestamp);
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================


    public void enable() {
        this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Unregisters this listener from every sensor it is registered for.
     */
    public void disable() {
        this.sensorManager.unregisterListener(this);
    }

    /**
     * Below Honeycomb, interval is ignored and the game rate is used. Otherwise it is scaled by
     * 100000 and passed as microseconds; for example, 0.02 becomes 2000.
     */
    public void setInterval(final float interval) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_GAME);
        } else {
            int rateInMicroSecond = (int) (interval * 100000);
            this.sensorManager.registerListener(this, this.sensor, rateInMicroSecond);
        }
    }

    public static native void onSensorChanged(final float pX, final float pY, final float pZ, final long pTimestamp);
}
