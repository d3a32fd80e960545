/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees. start registers
 * this object for both sensors and stop removes it. In between, each event smooths that sensor's
 * vector and rebuilds the rotation matrix from both smoothed vectors. When that succeeds, the
 * heading goes to the listener if one is set.
 */
package app.coastal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationSensor implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;

    // Data values
    private float[] accelerometerValues = new float[3];
    /**
     * Smoothed vectors start at zero, so the heading needs many events to settle.
     */
    private float[] magnetometerValues = new float[3];

    private float[] rotationMatrix = new float[9];
    private float[] inclinationMatrix = new float[9];

    /**
     * Last heading computed, from 0 up to 360; it keeps its old value when the matrix cannot be
     * built.
     */
    private float azimuth;

    public interface OrientationListener {
        void onOrientationChanged(float azimuth);
    }

    /**
     * Optional; while it is null, events still update the state but nothing is reported.
     */
    private OrientationListener listener;

    public OrientationSensor(Context context) {
        // Get the SensorManager service
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // Get the accelerometer and magnetometer sensors
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void setOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Register the sensors
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        // Unregister the sensors
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int accuracy = event.accuracy;

        // The arrays and azimuth are updated under this object's lock, and the listener is called
        // while the lock is held.
        synchronized (this) {
            // Filter settings: weight of the previous value
            final float alpha = 0.97f;

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Lowpass accelerometer filter
                accelerometerValues[0] = alpha * accelerometerValues[0] + (1 - alpha) * event.values[0];
                accelerometerValues[1] = alpha * accelerometerValues[1] + (1 - alpha) * event.values[1];
                accelerometerValues[2] = alpha * accelerometerValues[2] + (1 - alpha) * event.values[2];
            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                // Lowpass magnetometer filter
                magnetometerValues[0] = alpha * magnetometerValues[0] + (1 - alpha) * event.values[0];
                magnetometerValues[1] = alpha * magnetometerValues[1] + (1 - alpha) * event.values[1];
                magnetometerValues[2] = alpha * magnetometerValues[2] + (1 - alpha) * event.values[2];
            }

            // Get a rotation matrix using the gravity and magnetic matrices
            boolean success = SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, accelerometerValues, magnetometerValues);

            // A false result skips the update, leaving azimuth unchanged and the listener
            // uncalled.
            if (success) {
                // Get the orientation values from the rotation matrix
                float[] orientation = new float[3];
                SensorManager.getOrientation(rotationMatrix, orientation);

                // Get the azimuth value in degrees
                azimuth = (float) Math.toDegrees(orientation[0]);
                // Converted to degrees, getOrientation's angle runs from -180 to 180. Adding 360
                // before the remainder maps -90 to 270 and keeps 45 at 45.
                azimuth = (azimuth + 360) % 360; // To have value between 0 and 360

                // Notify the listener
                if (listener != null) {
                    listener.onOrientationChanged(azimuth);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
