/*
 * Tracks the compass sensor's reported accuracy and warns once when it is poor. The caller sets
 * magneticSensor, then calls registerMagneticListener with a SensorManager; the listener only
 * records accuracy changes. checkMagneticAccuracy then reads that value and shows an alert when
 * the accuracy is unreliable or low.
 */
package app.util;

import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

/**
 * Compass sensor, with a warning dialog when its accuracy is low.
 */
public class MagneticSensor {
    public final CameraActivity activity;
    /**
     * Must be set before registering; while null, registerMagneticListener does nothing.
     */
    public Sensor magneticSensor;
    public boolean magneticListenerIsRegistered;
    public AlertDialog accuracyDialog;
    /**
     * -1 until the first accuracy callback, which matches neither status that
     * checkMagneticAccuracy warns about.
     */
    public int magneticAccuracy = -1;
    public final SensorEventListener magneticListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            magneticAccuracy = accuracy;
        }
    };

    public MagneticSensor(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    public void registerMagneticListener(SensorManager sensorManager) {
        // The flag stops a second registration of the same listener; nothing here unregisters it
        // or clears the flag.
        if (!magneticListenerIsRegistered && magneticSensor != null) {
            Log.d("MagneticSensor", "register magneticListener");
            sensorManager.registerListener(magneticListener, magneticSensor, SensorManager.SENSOR_DELAY_UI);
            magneticListenerIsRegistered = true;
        }
    }

    public void checkMagneticAccuracy() {
        // accuracyDialog is never reset here, so the warning shows at most once for this object,
        // and only after the listener is registered.
        if (magneticListenerIsRegistered && accuracyDialog == null
                && (magneticAccuracy == SensorManager.SENSOR_STATUS_UNRELIABLE || magneticAccuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW)) {
            Log.d("MagneticSensor", "magnetic sensor has low accuracy");
            accuracyDialog = new AlertDialog.Builder(activity).setMessage("Compass accuracy is low").setPositiveButton(android.R.string.ok, null).create();
            accuracyDialog.show();
        }
    }
}
