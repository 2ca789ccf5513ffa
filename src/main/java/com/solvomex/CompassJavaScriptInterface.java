/*
 * Gives page JavaScript a turnOnSensor call that registers the activity's shared listener for the
 * orientation sensor and accelerometer, storing the manager and sensorOn on ADDisplay so finish
 * and onPageStarted can unregister it.
 */
package com.solvomex;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.webkit.JavascriptInterface;

import com.solvomex.tool.kuLog;

final class CompassJavaScriptInterface {

	ADDisplay display;

	CompassJavaScriptInterface(ADDisplay kuad) {
		display = kuad;
		kuLog.d("ADDisplay", "CompassJavaScriptInterface");
	}

	@JavascriptInterface
	public final void turnOnSensor() {
		kuLog.d("ADDisplay", "turnOnSensor");
		display.mSensorManager = (SensorManager) display.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = display.mSensorManager
				.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		Sensor sensor2 = display.mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Each sensor is registered only if the device has it; sensorOn becomes true if at least
		// one was, and stays unchanged if neither exists.
		if (null != sensor) {
			display.mSensorManager.registerListener(display.mListener, sensor,
					SensorManager.SENSOR_DELAY_NORMAL); // 註冊事件
			display.sensorOn = true;
		}
		if (null != sensor2) {
			display.mSensorManager.registerListener(display.mListener,
					sensor2, SensorManager.SENSOR_DELAY_NORMAL); // 註冊事件
			display.sensorOn = true;
		}
	}
}
