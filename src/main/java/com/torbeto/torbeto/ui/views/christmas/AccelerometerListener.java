/*
 * Smooths accelerometer readings with a low-pass filter and reports the filtered x and y
 * components to a listener on each accelerometer event. The z component is filtered but not
 * reported.
 */
package com.torbeto.torbeto.ui.views.christmas;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Accelerometer utility class.
 */
class AccelerometerListener implements SensorEventListener {
    private static final float ALPHA = 0.5f;
    private static final int SENSOR_DIMENSIONS = 3;

    /**
     * Holds the filter state between events, starting at zero, so the first readings are pulled
     * toward zero.
     */
    private final float[] mAcceleration = new float[SENSOR_DIMENSIONS];
    private final DirectionListener mListener;

    interface DirectionListener {
        void onDirectionChanged(double x, double y);
    }

    AccelerometerListener(DirectionListener listener) {
        mListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            lowPass(sensorEvent.values.clone(), mAcceleration);
            float x = mAcceleration[0];
            float y = mAcceleration[1];
            mListener.onDirectionChanged(x, y);
        }
    }

    /**
     * Basic low-pass filter over the event values, the formula is:
     *
     * output = output + alpha * (input - output);
     */
    @SuppressWarnings("SameParameterValue")
    private float[] lowPass(float[] input, float[] prev) {
        if (prev == null) {
            return input;
        }
        for (int i = 0; i < input.length; i++) {
            // With ALPHA 0.5 each output moves halfway to the input. Starting from 0 under a
            // steady 9.8, the output goes 4.9, then 7.35, then 8.575.
            prev[i] = prev[i] + ALPHA * (input[i] - prev[i]);
        }
        return prev;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) { }
}
