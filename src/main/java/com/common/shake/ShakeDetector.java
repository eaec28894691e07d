/*
 * Detects shakes from the accelerometer and reports them to a weakly held callback. register()
 * subscribes this listener to the default accelerometer, and unregister() removes it. Between the
 * two calls, onSensorChanged fires the callback when any axis exceeds 17 m/s² and more than 3
 * seconds have passed since the last reported shake.
 */
package com.common.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.common.log.Logger;

import java.lang.ref.WeakReference;

public class ShakeDetector implements SensorEventListener  {
    private SensorManager sensorManager;
    private WeakReference<ShakeListener.ShakeCallback> callbackRef;
    //重力感应器检测的时间间隔，这里设置100ms
    private final long minInterval = 100;
    /**
     * Per-axis reading in m/s² that counts as a shake. Gravity alone, about 9.8 at rest, stays
     * below it on every axis.
     */
    private final float threshold = 17;
    /**
     * Time of the last reported shake. Because it starts at 0, the first reading over the
     * threshold always passes the 3 second gap.
     */
    private long lastShakeTime;

    public ShakeDetector(Context context, ShakeListener.ShakeCallback callback) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.callbackRef = new WeakReference<>(callback);
    }

    public void register(){
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregister(){
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 当前传感器类型为加速度类型时才启用
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float xx = Math.abs(x);
            float yy = Math.abs(y);
            float zz = Math.abs(z);
            if (xx > threshold || yy > threshold || zz > threshold) {
                // Example: a shake reported at 10000 ms sets lastShakeTime, so readings over the
                // threshold through 13000 ms are only logged.
                if (System.currentTimeMillis() - lastShakeTime > 3000) {
                    lastShakeTime = System.currentTimeMillis();
                    if (callbackRef != null && callbackRef.get() != null) {
                        callbackRef.get().onShake();
                    } else {
                        Logger.warn("ShakeSensor2", "摇一摇没有回调函数");
                    }
                } else {
                    Logger.debug("ShakeSensor2", "摇一摇时间太短");
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
