/*
 * Turns device sensor events into a single tilt angle in degrees and passes it to one listener
 * shared statically. start and stop set a static enabled flag that pause and resume check, so
 * pause and resume do nothing until start has been called. Each start fetches the sensor manager
 * and registers whichever of the accelerometer, magnetometer and orientation sensors exist at the
 * fastest rate.
 */
package com.jalreto.game.ThunderBear;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.jalreto.game.engine.Game;

public class SensorMngr implements SensorEventListener {

	public interface OnSensorDataListener {
		public void onSensorData(float thetaRad);
	}

	private static boolean enabled;
	private static SensorManager manager;
	private static OnSensorDataListener listener;
	private Sensor accelerometer;
	private Sensor magnetometer;
	private Sensor orientation;
	float[] mGravity;
	float[] mGeomagnetic;
	private boolean invert;

	public void start() {
		if (Game.getAndroidSDKVersion() >= 11
				&& Game.getAndroidSDKVersion() <= 15) {
			// On SDK 11 to 15 the angle is taken from the roll axis instead of pitch, and the
			// orientation-sensor fallback negates it.
			invert = true;
		}
		enabled = true;
		_start();
	}

	public void stop() {
		enabled = false;
		_stop();
	}

	public void pause() {
		if (enabled)
			_stop();
	}

	public void resume() {
		if (enabled)
			_start();
	}

	private void _start() {
		manager = (SensorManager) Game.getApplication().getSystemService(
				Activity.SENSOR_SERVICE);
		accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			manager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_FASTEST);
		}
		magnetometer = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		if (magnetometer != null) {
			manager.registerListener(this, magnetometer,
					SensorManager.SENSOR_DELAY_FASTEST);
		}
		orientation = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (orientation != null) {
			manager.registerListener(this, orientation,
					SensorManager.SENSOR_DELAY_FASTEST);
		}
	}

	private void _stop() {
		if (orientation != null) {
			manager.unregisterListener(this, orientation);
		}
		if (accelerometer != null) {
			manager.unregisterListener(this, accelerometer);
		}
		if (magnetometer != null) {
			manager.unregisterListener(this, magnetometer);
		}
	}

	public void setListener(OnSensorDataListener newListener) {
		listener = newListener;
	}

	public OnSensorDataListener getListener() {
		return listener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// With both accelerometer and magnetometer present, the latest value arrays of each are
		// cached, and once both exist a rotation matrix is computed. getOrientation fills azimuth,
		// pitch and roll in radians, and the chosen axis is converted to degrees, so a pitch of
		// 0.5 rad is sent as about 28.6.
		if (magnetometer != null && accelerometer != null) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				mGravity = event.values;
			}
			if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				mGeomagnetic = event.values;
			}
			if (mGravity != null && mGeomagnetic != null) {				
				float R[] = new float[9];
				float I[] = new float[9];
				boolean success = SensorManager.getRotationMatrix(R, I,
						mGravity, mGeomagnetic);
				if (success) {
					float orientation[] = new float[3];
					SensorManager.getOrientation(R, orientation);
					if (listener != null) {
						if (invert) {
							listener.onSensorData(orientation[2]
									* (float) (180.0f / Math.PI));
						}else{
							listener.onSensorData(orientation[1]
									* (float) (180.0f / Math.PI));
						}
					}
				}
			}

		} else {
			// Without the sensor pair, orientation-sensor values are passed through as they come;
			// a device with only an accelerometer sends its x value multiplied by π.
			if (orientation != null) {
				if (listener != null) {
					if (invert) {
						listener.onSensorData(-event.values[2]);
					} else {
						listener.onSensorData(event.values[1]);
					}
				}
			} else if (magnetometer == null) {
				if (accelerometer != null) {
					if (listener != null) {
						listener.onSensorData(event.values[0] * (float) Math.PI);
					}
				}
			}
		}
	}

}
