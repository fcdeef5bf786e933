package capture;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells the camera overlay whether the phone is held level over the check: gravity (or, without a
 * gravity sensor, the accelerometer) must point through the screen within a few degrees.
 */
public final class GyroscopeListener implements SensorEventListener {

    /** Largest tilt from level, in degrees, that still counts as level. */
    private static final double MAX_TILT_DEGREES = 10.0;

    public final SensorManager sensorManager;
    public final Sensor sensor;
    public boolean registered;
    private final float[] gravity = new float[3];
    private boolean hasReading;

    public GyroscopeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor s = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (s == null && sensorManager != null) {
            s = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        sensor = s;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (gravity) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasReading = true;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** True while the phone lies level (screen facing up or down); false before the first reading. */
    public boolean isLevel() {
        synchronized (gravity) {
            if (!hasReading) {
                return false;
            }
            double norm = Math.sqrt(gravity[0] * gravity[0] + gravity[1] * gravity[1] + gravity[2] * gravity[2]);
            if (norm == 0) {
                return false;
            }
            double tilt = Math.toDegrees(Math.acos(Math.min(1.0, Math.abs(gravity[2]) / norm)));
            return tilt <= MAX_TILT_DEGREES;
        }
    }
}
