/*
 * Keeps one process-wide instance that reads the default accelerometer and gyroscope, but only
 * once the privacy policy is agreed and an activity is available. At that point it lazily creates
 * the system SensorManager, both sensors and one shared listener, and the listener stores each
 * reading as a four-decimal string per axis. Readings only arrive after registerListener succeeds.
 * getNowAccAttitude and getNowGyroAttitude then return a comma-joined x,y,z snapshot, the getLast
 * methods return the snapshot before it, and stop unregisters the listener. Most methods first ask
 * PatchProxy with a numeric id and, when it reports isSupported, return its result instead of
 * running their own body.
 */
package com.q1.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventCallback;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.text.DecimalFormat;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class SensorHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile SensorHelper sInstance;
    private SensorManager sensorManager;
    /**
     * Looked up once, together with sensorManager; getDefaultSensor may return null on a device
     * that lacks that sensor type.
     */
    private Sensor gyroscopeSensor, accelerometerSensor;
    /**
     * Latest gyroscope axis values, written by the listener and joined by getNowGyroAttitude; each
     * stays "0" until the first gyroscope event.
     */
    private String gyroscopeX = "0";
    private String gyroscopeY = "0";
    private String gyroscopeZ = "0";

    /**
     * Accelerometer counterparts of the gyroscope fields, read by getNowAccAttitude.
     */
    private String accelerometerX = "0";
    private String accelerometerY = "0";
    private String accelerometerZ = "0";

    // 当前陀螺仪姿态 x,y,z
    private String nowGyroAttitude;
    // 上一个陀螺仪数据 x,y,z
    private String lastGyroAttitude = "";
    // 当前加速传感器数据 x,y,z
    private String nowAccAttitude;
    // 上一个加速传感器数据 x,y,z
    private String lastAccAttitude = "";

    /**
     * Created at most once, and only when the SDK level is at least N; registerListener and stop
     * treat null as unsupported.
     */
    private SensorEventListener mSensorEventListener;

    /**
     * The unsynchronized null test avoids taking the lock once the instance exists; the second
     * test inside the lock stops two racing threads from each constructing one.
     */
    public static SensorHelper getInstance(){
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3301, new Class[0], SensorHelper.class);
        if (patch.isSupported) {
            return (SensorHelper) patch.result;
        }
        if (sInstance == null) {
            synchronized (SensorHelper.class) {
                if (sInstance == null) {
                    sInstance = new SensorHelper();
                }
            }
        }
        return sInstance;
    }

    private Q1Tag getTag() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3303, new Class[0], Q1Tag.class);
        if (patch.isSupported) {
            return (Q1Tag) patch.result;
        }
        return Q1Object.Q1DeviceObject.getTag();
    }


    /**
     * Returns the accelerometer snapshot that was current before the latest getNowAccAttitude
     * call; it stays "" until that method has run twice.
     */
    public String getLastAccAttitude() {
        return lastAccAttitude;
    }

    /**
     * Gyroscope counterpart of getLastAccAttitude, updated only by getNowGyroAttitude.
     */
    public String getLastGyroAttitude() {
        return lastGyroAttitude;
    }

    public String getNowAccAttitude() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3307, new Class[0], String.class);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        // Moves the previous snapshot into lastAccAttitude before overwriting it; the null check
        // stops the first call from copying null, so last stays "".
        if (nowAccAttitude != null) {
            lastAccAttitude = nowAccAttitude;
        }
        // Built from whatever the listener stored last, e.g. readings 0.5, -1 and 9.75 give
        // "0.5000,-1.0000,9.7500"; with no events yet it is "0,0,0".
        nowAccAttitude = accelerometerX + "," + accelerometerY + "," + accelerometerZ;
        return nowAccAttitude;
    }

    public String getNowGyroAttitude() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3306, new Class[0], String.class);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        // Same shift-then-rebuild order as getNowAccAttitude, applied to the gyroscope fields.
        if (nowGyroAttitude != null) {
            lastGyroAttitude = nowGyroAttitude;
        }
        nowGyroAttitude = gyroscopeX + "," + gyroscopeY + "," + gyroscopeZ;
        return nowGyroAttitude;
    }

    public SensorManager getSensorManager() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3302, new Class[0], SensorManager.class);
        if (patch.isSupported) {
            return (SensorManager) patch.result;
        }
        // Null means sensors are unavailable, either because the privacy policy is not yet agreed
        // or because there is no activity. registerListener then does nothing.
        if (!CacheFactory.obtainRepository(PrivacyRepository.class).isAgreePrivacyPolicy()) {
            Q1LogUtils.w(Q1Tag.Q1_DEVICE, "隐私协议未同意，不能获取传感器信息");
            return null;
        }
        // The sensor service is obtained from this activity the first time the manager is created.
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();

        if (activity == null) {
            Q1LogUtils.w(Q1Tag.Q1_DEVICE, "activity is null");
            return null;
        }

        // Below N neither the listener nor the manager is ever created, so the method returns the
        // still-null field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Q1LogUtils.d(getTag(), "系统版本大于Android 8");
            if (mSensorEventListener == null) {
                // Android 7.0以上版本
                mSensorEventListener = new SensorEventCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {
                        if (PatchProxy.proxy(new Object[]{sensor, new Integer(accuracy)}, this, changeQuickRedirect, false, 3309, new Class[]{Sensor.class, int.class}, void.class).isSupported) {
                            return;
                        }
                        super.onAccuracyChanged(sensor, accuracy);
                    }

                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3308, new Class[]{SensorEvent.class}, void.class).isSupported) {
                            return;
                        }
                        // Because one listener handles both sensors, the event's sensor type
                        // decides which three fields values[0..2] overwrite; events of any other
                        // type change nothing.
                        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                            float x = event.values[0];
                            float y = event.values[1];
                            float z = event.values[2];
                            gyroscopeX = decimalFormat.format(x);
                            gyroscopeY = decimalFormat.format(y);
                            gyroscopeZ = decimalFormat.format(z);
                        }
                        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                            float x = event.values[0];
                            float y = event.values[1];
                            float z = event.values[2];
                            accelerometerX = decimalFormat.format(x);
                            accelerometerY = decimalFormat.format(y);
                            accelerometerZ = decimalFormat.format(z);
                        }
                    }
                };
            }

            // The manager and both sensors are fetched together only on the first successful call;
            // later calls return the cached manager even if the current activity has changed.
            if (sensorManager == null) {
                sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
                accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            }
        }

        return sensorManager;
    }

    // 添加监听
    public void registerListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3305, new Class[0], void.class).isSupported) {
            return;
        }
        // getSensorManager checks privacy and the activity and also lazily creates the listener
        // and manager, so it has to run before the listener null test below.
        if (getSensorManager() == null) {
            Q1LogUtils.w(Q1Tag.Q1_DEVICE, "sensorManager is null");
            return;
        }
        if (mSensorEventListener == null) {
            Q1LogUtils.w(getTag(), "Android 6.0 版本及以下不支持获取");
            return;
        } else {
            // The same listener is registered for both sensors at the SENSOR_DELAY_UI rate.
            getSensorManager().registerListener(mSensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
            getSensorManager().registerListener(mSensorEventListener, gyroscopeSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3304, new Class[0], void.class).isSupported) {
            return;
        }
        // Reads the field directly instead of calling getSensorManager, so it does not re-check
        // privacy or the activity and only acts if an earlier call created the manager.
        if (sensorManager == null) {
            Q1LogUtils.w(Q1Tag.Q1_DEVICE, "sensorManager is null");
            return;
        }
        if (mSensorEventListener == null) {
            Q1LogUtils.w(getTag(), "Android 6.0 版本及以下不支持获取");
            return;
        } else {
            sensorManager.unregisterListener(mSensorEventListener, accelerometerSensor);
            sensorManager.unregisterListener(mSensorEventListener, gyroscopeSensor);
        }
    }
    /**
     * Prints exactly four decimals with at least one integer digit, e.g. 0.5f gives "0.5000" and
     * 12f gives "12.0000"; symbols follow the default locale, and it is initialised at
     * construction before any listener runs.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0000");

}
