/*
 * Built once per MainActivity, it takes the activity's raw events and calls the matching static
 * native method. It returns a Result that says whether the activity should also run its default
 * handling. Touches go first to the video viewer, keys other than Back and volume go to the
 * engine, and joystick motion is the only generic motion taken. The activity itself is the
 * accelerometer listener: resume registers it and pause removes it, so sensor events flow only
 * between those calls.
 */
package com.velraria.application;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Hands the activity's touches, keys, motion and sensor events to the engine.
 */
public class Input
{
	/** Ordinal 0: handled, 1: not handled, 2: the activity's default handling runs */
	public enum Result
	{
		HANDLED,
		NOT_HANDLED,
		DEFAULT
	}

	private final MainActivity activity;
	private final SensorManager sensorManager;

	public Input(MainActivity activity)
	{
		this.activity = activity;
		// Fetched once here, so pause and resume work on the same manager.
		this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
	}

	public static native void setKeyboardVisible(int visible);
	static native void nativeOnTouch(int action, int pointerId, float x, float y);
	static native void nativeOnKeyDown(int keyCode);
	static native void nativeOnKeyUp(int keyCode);
	static native void nativeOnKeyLongPress(int keyCode);
	static native void nativeOnGenericMotion(float x, float y);
	static native void nativeOnSensorChanged(int type, float x, float y, float z);

	public void handleTouch(MotionEvent e)
	{
		// A showing video takes the touches that fall on it
		if (activity.videoViewer.handleTouch(e)) {
			return;
		}
		// The masked action drops the pointer index bits, so a second finger going down reads as
		// ACTION_POINTER_DOWN whatever its index.
		int action = e.getActionMasked();
		for (int i = 0; i < e.getPointerCount(); i++) {
			// A move reports every pointer; other actions report only the pointer at the action
			// index, e.g. with two fingers down, lifting the second sends pointer 1 alone.
			if (action == MotionEvent.ACTION_MOVE || i == e.getActionIndex()) {
				nativeOnTouch(action, e.getPointerId(i), e.getX(i), e.getY(i));
			}
		}
	}

	public Result handleGenericMotion(MotionEvent e)
	{
		// Non-joystick motion returns DEFAULT, so the activity handles it as usual.
		if (!e.isFromSource(InputDevice.SOURCE_JOYSTICK)) {
			return Result.DEFAULT;
		}
		nativeOnGenericMotion(e.getAxisValue(MotionEvent.AXIS_X), e.getAxisValue(MotionEvent.AXIS_Y));
		return Result.HANDLED;
	}

	/** Back and the volume keys keep the activity's own handling, which brings Back to onBackPressed */
	private static boolean isSystemKey(int keyCode)
	{
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE;
	}

	public Result handleKeyDown(int keyCode, KeyEvent e)
	{
		if (isSystemKey(keyCode)) {
			return Result.DEFAULT;
		}
		// Tracked, so that a held key reaches onKeyLongPress
		e.startTracking();
		nativeOnKeyDown(keyCode);
		return Result.HANDLED;
	}

	public Result handleKeyUp(int keyCode, KeyEvent e)
	{
		if (isSystemKey(keyCode)) {
			return Result.DEFAULT;
		}
		nativeOnKeyUp(keyCode);
		return Result.HANDLED;
	}

	public Result handleKeyLongPress(int keyCode)
	{
		if (isSystemKey(keyCode)) {
			return Result.DEFAULT;
		}
		nativeOnKeyLongPress(keyCode);
		return Result.HANDLED;
	}

	public void handleSensorChanged(SensorEvent e)
	{
		// Reads three values, since the accelerometer, the only sensor registered, supplies x, y
		// and z.
		nativeOnSensorChanged(e.sensor.getType(), e.values[0], e.values[1], e.values[2]);
	}

	/** The engine does not use the sensors' accuracy */
	public void handleAccuracyChanged()
	{
	}

	public void pause()
	{
		// Removes every sensor this activity listens to, so no events reach the engine until
		// resume registers again.
		sensorManager.unregisterListener(activity);
	}

	public void resume()
	{
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A device without an accelerometer gets no sensor events at all.
		if (accelerometer != null) {
			sensorManager.registerListener(activity, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public static void onBackPressed()
	{
		// Static, so it reaches the activity through NativeBridge.mOwnerActivity, which init must
		// have set.
		MainActivity activity = NativeBridge.mOwnerActivity;
		// Back closes a showing video; otherwise it asks whether to leave the game
		if (!activity.videoViewer.close()) {
			activity.showExitDialog();
		}
	}
}
