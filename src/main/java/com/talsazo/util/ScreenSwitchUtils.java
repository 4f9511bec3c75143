/*
 * Turns the activity between portrait and landscape, either from accelerometer readings or through
 * toggleScreen, while keeping its own isPortrait flag. The constructor locks the current
 * orientation, and start and stop register and unregister the sensor listener. setSensorEvent can
 * pause automatic turning without unregistering.
 */
package com.talsazo.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 横竖屏切换：按重力传感器转屏，或手动切换（toggleScreen）。
 * The portrait/landscape state is kept here, so isPortrait() answers at once after a switch.
 */
public class ScreenSwitchUtils {

    private Activity mActivity;
    private final SensorManager sensorManager;
    private final Sensor sensor;
    private boolean isPortrait;
    private boolean sensorEvent = true;
    // After a manual switch the sensor is ignored until the device is held the same way.
    private boolean waitForDevice;

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            int orientation;
            // Readings are in m/s², and 7 is well below gravity's 9.8, so only a clearly upright
            // or sideways device decides: y near ±9.8 means portrait, x near 9.8 landscape, and x
            // near -9.8 reverse landscape.
            if (Math.abs(y) > 7) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if (Math.abs(x) > 7) {
                orientation = x > 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else {
                return;//平放或倾斜中
            }
            boolean portrait = orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            if (waitForDevice) {
                // Stays waiting until a reading matches the toggled state. For example, after a
                // toggle to landscape while the device is upright, portrait readings keep it
                // waiting until the device is turned sideways.
                waitForDevice = portrait != isPortrait;
                return;
            }
            // Only a change from the requested orientation is applied, so steady readings don't
            // call setRequestedOrientation again.
            if (sensorEvent && mActivity != null && mActivity.getRequestedOrientation() != orientation) {
                isPortrait = portrait;
                mActivity.setRequestedOrientation(orientation);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public ScreenSwitchUtils(Activity activity) {
        mActivity = activity;
        isPortrait = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Fixed, so only this class turns the screen.
        activity.setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Also replaces the activity that later turns apply to. Without an accelerometer the listener
     * is never registered.
     */
    public void start(Activity activity) {
        mActivity = activity;
        if (sensor != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(listener);
    }

    /**
     * @param enable whether the sensor may turn the screen
     */
    public void setSensorEvent(boolean enable) {
        sensorEvent = enable;
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void toggleScreen() {
        isPortrait = !isPortrait;
        waitForDevice = true;
        // Manual switches use plain landscape, never reverse landscape.
        mActivity.setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
