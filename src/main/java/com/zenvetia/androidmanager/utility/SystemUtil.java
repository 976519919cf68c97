/*
 * Static readers of device facts from Build, the display metrics, the runtime, /proc/meminfo,
 * PackageManager features and SensorManager sensors. The support checks share two helpers: one
 * asks PackageManager whether the device declares a feature, and the other asks SensorManager for
 * a default sensor of a type. Both map the answer to SUPPORTED or NOT_SUPPORTED. Each call queries
 * afresh and nothing is cached.
 */
package com.zenvetia.androidmanager.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device facts for System Info. The support checks answer "Supported" or "Not Supported".
 */
public class SystemUtil {
    /**
     * Shared by every support check, so these two strings are the only values those checks return.
     */
    private static final String SUPPORTED = "Supported";
    private static final String NOT_SUPPORTED = "Not Supported";

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceResulation(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels of the current display metrics, width first, e.g. "1080 x 1920"; which side comes
        // first follows the current orientation.
        return metrics.widthPixels + " x " + metrics.heightPixels;
    }

    public static int GetNumberOfCores() {
        // Processors available to the Java runtime at the time of the call.
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Total RAM in bytes, from the MemTotal line of /proc/meminfo (given there in kB), which is
     * where ActivityManager's memory info takes it from; 0 when it cannot be read.
     */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("MemTotal:")) {
                    // Every non-digit is dropped, so "MemTotal:  3923456 kB" becomes 3923456, and
                    // times 1024 that is 4017618944 bytes.
                    return Long.parseLong(line.replaceAll("\\D", "")) * 1024;
                }
            }
        } catch (Exception e) {
            // Any read or parse failure falls through to the 0 below, and so does a file with no
            // MemTotal line.
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * True only when the system declares the feature, regardless of whether it is currently
     * switched on.
     */
    private static String getFeatureSupport(PackageManager pm, String feature) {
        return pm.hasSystemFeature(feature) ? SUPPORTED : NOT_SUPPORTED;
    }

    private static String getSensorSupport(SensorManager sensorManager, int type) {
        // getDefaultSensor gives null when the device has no sensor of that type.
        return sensorManager.getDefaultSensor(type) != null ? SUPPORTED : NOT_SUPPORTED;
    }

    /**
     * The checks from here to getNFCSupport ask about declared features and take a PackageManager.
     */
    public static String getBluetoothSupport(PackageManager pm) {
        return getFeatureSupport(pm, PackageManager.FEATURE_BLUETOOTH);
    }

    public static String getWiFiSupport(PackageManager pm) {
        return getFeatureSupport(pm, PackageManager.FEATURE_WIFI);
    }

    public static String getGPSSupport(PackageManager pm) {
        return getFeatureSupport(pm, PackageManager.FEATURE_LOCATION_GPS);
    }

    public static String getLiveWallpapersSupport(PackageManager pm) {
        return getFeatureSupport(pm, PackageManager.FEATURE_LIVE_WALLPAPER);
    }

    public static String getLiveMicrophoneSupport(PackageManager pm) {
        return getFeatureSupport(pm, PackageManager.FEATURE_MICROPHONE);
    }

    public static String getLiveAcceleratorMeterSupport(PackageManager pm) {
        return getFeatureSupport(pm, PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }

    public static String getBarometerSupport(PackageManager pm) {
        return getFeatureSupport(pm, PackageManager.FEATURE_SENSOR_BAROMETER);
    }

    public static String getCompassSupport(PackageManager pm) {
        return getFeatureSupport(pm, PackageManager.FEATURE_SENSOR_COMPASS);
    }

    public static String getGyscopeSupport(PackageManager pm) {
        return getFeatureSupport(pm, PackageManager.FEATURE_SENSOR_GYROSCOPE);
    }

    public static String getLightsSupport(PackageManager pm) {
        return getFeatureSupport(pm, PackageManager.FEATURE_SENSOR_LIGHT);
    }

    public static String getProximitySupport(PackageManager pm) {
        return getFeatureSupport(pm, PackageManager.FEATURE_SENSOR_PROXIMITY);
    }

    public static String getStepCounterSupport(PackageManager pm) {
        return getFeatureSupport(pm, PackageManager.FEATURE_SENSOR_STEP_COUNTER);
    }

    public static String getStepDetectorSupport(PackageManager pm) {
        return getFeatureSupport(pm, PackageManager.FEATURE_SENSOR_STEP_DETECTOR);
    }

    public static String getNFCSupport(PackageManager pm) {
        return getFeatureSupport(pm, PackageManager.FEATURE_NFC);
    }

    /**
     * The checks from here on ask SensorManager for a sensor of a type instead. They need a
     * SensorManager and reflect the sensors the system exposes, including ones computed from
     * others, such as gravity or linear acceleration.
     */
    public static String getMagneticFieldSupport(SensorManager sensorManager) {
        return getSensorSupport(sensorManager, Sensor.TYPE_MAGNETIC_FIELD);
    }

    public static String getLinearAccelerationSupport(SensorManager sensorManager) {
        return getSensorSupport(sensorManager, Sensor.TYPE_LINEAR_ACCELERATION);
    }

    public static String getOrientationSupport(SensorManager sensorManager) {
        return getSensorSupport(sensorManager, Sensor.TYPE_ORIENTATION);
    }

    public static String getPressureSupport(SensorManager sensorManager) {
        return getSensorSupport(sensorManager, Sensor.TYPE_PRESSURE);
    }

    public static String getRotationVectorSupport(SensorManager sensorManager) {
        return getSensorSupport(sensorManager, Sensor.TYPE_ROTATION_VECTOR);
    }

    public static String getTemparatureSupport(SensorManager sensorManager) {
        return getSensorSupport(sensorManager, Sensor.TYPE_AMBIENT_TEMPERATURE);
    }

    public static String getGravitySupport(SensorManager sensorManager) {
        return getSensorSupport(sensorManager, Sensor.TYPE_GRAVITY);
    }
}
