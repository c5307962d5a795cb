/*
 * Derives a compass heading from accelerometer and magnetometer readings and reports it to one
 * listener. The constructor registers both sensors at UI rate, and unregisterSensors must be
 * called to stop updates. Each event replaces the latest vector for its sensor, and the two are
 * combined into a rotation matrix and orientation angles. The azimuth is reported only when it
 * differs from the last reported value by more than 5 degrees and more than 200 ms have passed
 * since that report.
 */
package com.dalranor.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationProvider implements SensorEventListener {
    public OnOrientationChangeListener listener;
    public SensorManager sensorManager;

    /**
     * lastAzimuth and lastUpdateTime hold the last reported values, not the last reading, so slow
     * drift is reported once it adds up to more than 5 degrees.
     */
    public float lastAzimuth = 0;

    public float[] gravity = new float[3];
    public float[] geomagnetic = new float[3];
    public float[] orientation = new float[3];
    public float[] rotationMatrix = new float[9];

    public Context context;
    public long lastUpdateTime;

    public OrientationProvider(Context context) {
        this.context = context;
        registerSensors();
    }

    private void registerSensors() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void unregisterSensors() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values;
        }
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
        SensorManager.getOrientation(rotationMatrix, orientation);

        // orientation[0] is the azimuth in radians from -π to π, so degrees run from -180 to 180;
        // turning from 179 to -179 counts as a 358-degree change.
        float azimuth = (float) (Math.toDegrees(orientation[0]));
        long now = System.currentTimeMillis();
        // For example, with 10 reported last, a reading of 14 is dropped, while 16 arriving 250 ms
        // after that report is sent and becomes the new reference.
        if (Math.abs(lastAzimuth - azimuth) > 5 && Math.abs(now - lastUpdateTime) > 200) {
            lastAzimuth = azimuth;
            lastUpdateTime = now;
            if (listener != null) {
                listener.onOrientationChanged(azimuth);
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OnOrientationChangeListener {
        void onOrientationChanged(float azimuth);
    }


    public void setOnOrientationChangeListener(OnOrientationChangeListener listener) {
        this.listener = listener;
    }
}
