/*
 * Accelerometer listener that reports a shake to a weakly held ShakeCallback; ShakeDetector uses
 * the same callback type. A reading counts only if one axis exceeds 11 m/s², more than 3 seconds
 * have passed since the last reported shake, and the squared magnitude differs from gravity
 * squared by more than 36. Registering it with a SensorManager is left to the caller.
 */
package com.common.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.common.log.Logger;

import java.lang.ref.WeakReference;

public class ShakeListener implements SensorEventListener {

	private long lastShakeTime;
	private WeakReference<ShakeCallback> callbackRef;

	public ShakeListener(ShakeCallback callback) {
		this.callbackRef = new WeakReference<ShakeCallback>(callback);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		Sensor sensor = event.sensor;
		if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			//x轴方向的重力加速度，向右为正
			float x = event.values[SensorManager.DATA_X];
			//y轴方向的重力加速度，向前为正
			float y = event.values[SensorManager.DATA_Y];
			//z轴方向的重力加速度，向上为正
			float z = event.values[SensorManager.DATA_Z];
			float shakeThreshold = 11;
			if (Math.abs(x) > shakeThreshold || Math.abs(y) > shakeThreshold || Math.abs(z) > shakeThreshold) {
				long now = System.currentTimeMillis();
				if (now - lastShakeTime > 3000) {
					// Example: a reading of (12, 0, 0) gives 144, which is about 47.8 above
					// gravity squared (about 96.2). That exceeds 36, so the shake is reported.
					double squaredMagnitude = x * x + y *y + z * z;
					double gravitySquared = SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH; 
					if(Math.abs(squaredMagnitude - gravitySquared) > 36){
						lastShakeTime = System.currentTimeMillis();
						if(callbackRef!= null && callbackRef.get() != null){
							callbackRef.get().onShake();
						}else {
							Logger.warn("ShakeSensor", "摇一摇没有回调函数");
						}
					}else{
						Logger.debug("ShakeSensor", "速度不够快");
					}
				}else{
					Logger.debug("ShakeSensor", "摇一摇通知的时间间隔太短");
				}
			}
		}
	}

	public interface ShakeCallback {

		void onShake();
	}

}
