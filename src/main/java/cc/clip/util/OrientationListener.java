/*
 * Derives screen orientation from accelerometer and magnetometer readings, registering for every
 * sensor of both types at construction. onSensorChanged keeps the latest copy of each reading and,
 * once both are present, turns them into pitch and roll, ignores pitch beyond 35 degrees, and maps
 * roll to one of four orientations. A change is stored in orientation and reported with the old
 * and new rotation angles, but only while listener is set. Both readings are then cleared, so each
 * evaluation needs a fresh value from each sensor.
 */
package cc.clip.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public final class OrientationListener implements SensorEventListener {

	public OrientationCallback listener;

	public enum Orientation2 {
		Portrait, PortraitUpsideDown, LandscapeLeft, LandscapeRight;

		public final boolean isLandscape() {
			return this == LandscapeLeft || this == LandscapeRight;
		}

		/**
		 * Gives the callback's previous angle: Portrait 0, LandscapeLeft 90, LandscapeRight -90,
		 * PortraitUpsideDown 180.
		 */
		public final int getRotationDegrees() {
			int degrees = 0;
			switch (this) {
				case LandscapeRight:
					degrees = -90;
					break;
				case PortraitUpsideDown:
					degrees = 180;
					break;
				case LandscapeLeft:
					degrees = 90;
					break;
			}
			return degrees;
		}
	}

	public interface OrientationCallback {

		void onOrientationChanged(Orientation2 newOrientation, int prevDegrees, int newDegrees);

	}

	public Orientation2 orientation = Orientation2.Portrait;
	public SensorManager sensorManager;

	float[] gravityValues;
	float[] geomagneticValues;
	float[] rotationMatrix = new float[16];
	float[] remappedMatrix = new float[16];
	float[] inclinationMatrix = new float[16];
	float[] orientationAngles = new float[3];

	public OrientationListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
		for (Sensor sensor : sensors) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
		sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		for (Sensor sensor : sensors) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				// Copies keep the stored readings independent of later events.
				gravityValues = event.values.clone();
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				geomagneticValues = event.values.clone();
				break;
		}

		if (geomagneticValues == null || gravityValues == null) {
			return;
		}

		SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravityValues, geomagneticValues);
		// Remapping with AXIS_X and AXIS_Z measures pitch and roll for a device held upright
		// rather than lying flat.
		SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedMatrix);
		SensorManager.getOrientation(remappedMatrix, orientationAngles);
		int pitch = toWholeDegrees(orientationAngles[1]);
		int roll = toWholeDegrees(orientationAngles[2]);

		// This return skips the clearing at the end, so the next event of either sensor
		// re-evaluates with the other's last value.
		if (!(-35 <= pitch && 35 >= pitch)) {
			return;
		}

		Orientation2 newOrientation = Orientation2.Portrait;
		// Exactly -45 or 45 count as portrait; exactly -135 or 135, and anything beyond ±135, count as upside down.
		if (-135 < roll && roll < -45) {
			newOrientation = Orientation2.LandscapeLeft;
		} else if (-45 <= roll && roll <= 45) {
			newOrientation = Orientation2.Portrait;
		} else if (45 < roll && roll < 135) {
			newOrientation = Orientation2.LandscapeRight;
		} else {
			newOrientation = Orientation2.PortraitUpsideDown;
		}

		if (orientation != newOrientation && listener != null) {
			Orientation2 prevOrientation = orientation;
			orientation = newOrientation;

			// Differs from getRotationDegrees only in two moves, keeping the turn 90 degrees:
			// upside down to LandscapeRight gives 270 (180 to 270), and LandscapeRight to upside
			// down gives -180 (-90 to -180).
			int newDegrees = 0;
			switch (orientation) {
				case Portrait:
					break;
				case LandscapeRight:
					if (prevOrientation == Orientation2.PortraitUpsideDown) {
						newDegrees = 270;
					} else {
						newDegrees = -90;
					}
					break;
				case LandscapeLeft:
					newDegrees = 90;
					break;
				case PortraitUpsideDown:
					if (prevOrientation == Orientation2.LandscapeRight) {
						newDegrees = -180;
					} else {
						newDegrees = 180;
					}
					break;
			}
			listener.onOrientationChanged(orientation, prevOrientation.getRotationDegrees(), newDegrees);
		}

		geomagneticValues = null;
		gravityValues = null;
	}

	/**
	 * Floors rather than truncates: -34.2 degrees becomes -35, still inside the pitch band, while
	 * -35.1 becomes -36.
	 */
	private static int toWholeDegrees(float valueInRadians) {
		return (int) Math.floor(Math.toDegrees(valueInRadians));
	}

}
