/*
 * Counts steps in the background from the hardware step detector and keeps a per-day total in
 * shared preferences. onCreate starts a worker thread that gets the sensor manager and, on API 19
 * and later, registers this service for step-detector events if the device has that sensor;
 * onDestroy unregisters it. Each event either adds to the stored "stepNum" when the stored
 * "isToday" date is the current day, or resets the count to 0 and records the current day. onBind
 * returns null, so the service is started rather than bound.
 */
package com.lanlatra.app.adapter;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.lanlatra.app.App;
import com.lanlatra.app.util.Common;
import com.lanlatra.app.util.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StepService extends Service implements SensorEventListener {
    private static int stepSensor = -1;
    private SensorManager sensorManager;
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("zc", "StepService被开启了");

        // Sensor setup runs off the main thread, and events then arrive in onSensorChanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getStepDetector();
            }
        }).start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("zc","服务被onDestroy");
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    private void getStepDetector() {
        if (sensorManager != null) {
            sensorManager = null;
        }
        // 获取传感器管理器的实例
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        //android 4.4以后可以使用计步传感器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            addCountStepListener();
        }
    }

    //添加传感器监听
    private void addCountStepListener() {
        // TYPE_STEP_DETECTOR sends one event per detected step rather than a running total.
        // Devices without this sensor get no listener, and their stored count then never changes.
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (detectorSensor != null) {
            sensorManager.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Log.i("zc","记步:" + event.values[0]+"///"+event.sensor.getType() );
        // The read-add-write of "stepNum" is done under the service's lock, so two events cannot
        // both read the same old value and lose a step.
        synchronized (this) {
            String s = "2000-1-1";
            // When no date is stored, the default is a day in the past, so the first event ever
            // seen takes the reset branch and stores the current day.
            if (Common.isToday(SharedPreferencesUtils.getPreferences(App.context).getString("isToday",s))) {
                if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
                    // The platform reports 1.0 in values[0] for each step-detector event, so a
                    // stored 41 becomes 42.
                    int counter = (int) event.values[0] + SharedPreferencesUtils.getPreferences(App.context).getInt("stepNum", 0);
                    SharedPreferencesUtils.putInfo(App.context,"stepNum",counter);

                }
            } else {

                // A new day restarts the count at 0 and stores the date as yyyy-MM-dd, the pattern
                // Common.isToday parses.
                SharedPreferencesUtils.putInfo(App.context,"stepNum",0);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());
                SharedPreferencesUtils.putInfo(App.context,"isToday",formatter.format(curDate));
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
