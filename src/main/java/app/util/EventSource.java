/*
 * Keeps the latest accelerometer and gyroscope readings for panorama capture. onSensorChanged
 * copies each reading into fixed three-element arrays, keeps the first accelerometer reading as a
 * reference, and records the gyro event time. Registering with the sensor manager happens outside
 * this class. The recording flag is cleared by Controller.stopPanorama.
 */
package app.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Gyroscope and accelerometer tracking for panorama mode; records the latest vectors.
 */
public class EventSource implements SensorEventListener {
    public final SensorManager sensorManager;
    /**
     * This sensor and the accelerometer are null on devices that lack them.
     */
    public final Sensor gyroscope;
    public final Sensor accelerometer;
    public boolean hasInitAccelVector;
    public boolean hasGyroVector;
    public final float[] initAccelVector = new float[3];
    public final float[] accelVector = new float[3];
    public final float[] gyroVector = new float[3];
    /**
     * Row-major 3 by 3 matrix; setToIdentity fills it.
     */
    public final float[] rotationMatrix = new float[9];
    public boolean recording;
    public long timestamp;

    public EventSource(Context context) {
        super();
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void setToIdentity() {
        for (int i = 0; i < 9; i++) {
            // Indices 0, 4 and 8 are the diagonal of a 3 by 3 row-major matrix, so they get 1 and
            // the rest get 0.
            rotationMatrix[i] = i % 4 == 0 ? 1.0F : 0.0F;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Values are copied, not referenced, since the platform may reuse the event's array.
            System.arraycopy(event.values, 0, accelVector, 0, 3);
            // Only the first accelerometer reading becomes the reference; nothing here clears the
            // flag, so later readings leave it unchanged.
            if (!hasInitAccelVector) {
                System.arraycopy(event.values, 0, initAccelVector, 0, 3);
                hasInitAccelVector = true;
            }
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            System.arraycopy(event.values, 0, gyroVector, 0, 3);
            hasGyroVector = true;
            // Event time in nanoseconds, as SensorEvent defines it, from the latest gyro reading
            // only.
            timestamp = event.timestamp;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Receives the sensor events' owner; it has no callbacks of its own.
     */
    public interface Listener {
    }
}
