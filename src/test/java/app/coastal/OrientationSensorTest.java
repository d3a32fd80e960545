package app.coastal;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class OrientationSensorTest {

    private float azimuth = Float.NaN;

    private float headingFor(float magneticX, float magneticY) {
        OrientationSensor sensor = new OrientationSensor(RuntimeEnvironment.getApplication());
        sensor.setOrientationListener(value -> azimuth = value);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The phone lies flat; both readings are low-pass filtered, so feed them a while.
        for (int i = 0; i < 60; i++) {
            sensor.onSensorChanged(event(accelerometer, 0f, 0f, 9.81f));
            sensor.onSensorChanged(event(magnetometer, magneticX, magneticY, -40f));
        }
        return azimuth;
    }

    private static SensorEvent event(Sensor sensor, float x, float y, float z) {
        return SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {x, y, z}).build();
    }

    @Test
    public void azimuthIsTheHeadingInDegreesFromZeroTo360() {
        // the field's north points along the phone's top edge: heading north
        assertEquals(0f, headingFor(0f, 30f), 1f);
        // north is to the phone's right, so the top edge points west: -90 becomes 270
        assertEquals(270f, headingFor(30f, 0f), 1f);
        assertEquals(90f, headingFor(-30f, 0f), 1f);
    }
}
