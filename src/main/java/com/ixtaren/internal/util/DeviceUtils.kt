package com.ixtaren.internal.util

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.BatteryManager
import android.os.Build

/**
 * Various utilities for the device this code is running on
 */
object DeviceUtils {
    /**
     * Returns true if the device is Marshmallow and above, otherwise false
     */
    @JvmStatic
    fun hasMarshmallowAndAbove(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    /**
     * Returns true if the device is LollyPop and above, otherwise false
     */
    @JvmStatic
    fun hasLollipopAndAbove(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    /**
     * Returns true if the device is JellyBean MR1 (JellyBean) and above, otherwise false
     */
    @JvmStatic
    fun hasJellybeanMr1AndAbove(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
    }

    /**
     * Returns true if the device is JellyBean (JellyBean) and above, otherwise false
     */
    @JvmStatic
    fun hasJellybeanAndAbove(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
    }

    /**
     * Returns true if the device is Q and above, otherwise false
     */
    @JvmStatic
    fun hasAndroidQAndAbove(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    @JvmStatic
    fun getDisplayResolution(context: Context): Point {
        val displayMetrics = context.resources.displayMetrics
        // These are raw pixels, not dp, taken from the resources' current display metrics.
        return Point(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    /**
     * Returns true if the device is Charging, otherwise false
     */
    @JvmStatic
    fun isDevicePluggedIn(context: Context): Boolean {
        val batteryStatus: Intent? =
            IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { filter ->
                context.registerReceiver(null, filter)
            }
        // A null receiver reads the sticky battery intent without registering anything.
        // EXTRA_PLUGGED is 0 on battery and positive for any power source. A missing intent or
        // extra becomes -1, which reads as unplugged.
        return (batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1) > 0
    }

    /**
     * Returns true if the device supports a Camera (front or back), otherwise false
     */
    @JvmStatic
    fun hasCamera(context: Context): Boolean {
        val pm = context.packageManager
        // Either a rear or a front camera is enough.
        return (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
    }

    /**
     * Gets battery level 0 - 100, -1 for failure
     */
    @JvmStatic
    fun getCurrentBatteryLevel(context: Context): Int {
        // input arguments for getting current battery level
        IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { filter ->
            context.registerReceiver(null, filter)
        }?.let { batteryStatus ->
            val level: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Scales the raw level to a percentage with integer division, so it truncates.
            // Example: level 45, scale 50 gives 90.
            if (level >= 0 && scale >= 0) {
                return level * 100 / scale
            }
        }
        // Also returned when there is no sticky battery intent or either extra is absent.
        return -1
    }

    /**
     * Returns true if the device is probably an emulator
     */
    @JvmStatic
    fun isEmulator(): Boolean {
        return try {
            // This is a heuristic over build strings. A match on any one of them reports an
            // emulator.
            Build.HARDWARE.contains("vbox86") ||
                    Build.FINGERPRINT.startsWith("unknown") ||
                    Build.MODEL.contains("google_sdk") ||
                    Build.MODEL.contains("Emulator") ||
                    Build.MODEL.contains("Android SDK built for x86") ||
                    Build.MANUFACTURER.contains("Genymotion") ||
                    (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                    "google_sdk" == Build.PRODUCT
        } catch (e: Exception) {
            // Any failure while reading build fields is treated as a real device.
            false
        }
    }

    /**
     * Evaluated once, when the object is first initialised.
     */
    private val isGenymotion: Boolean = "vbox86" == Build.HARDWARE

    /**
     * Returns true if the device is potential Genymotion
     */
    @JvmStatic
    fun isGenymotion(): Boolean {
        return isGenymotion
    }
}
