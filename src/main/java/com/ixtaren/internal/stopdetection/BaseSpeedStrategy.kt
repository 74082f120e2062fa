/*
 * Defines the contract for a motion-detection strategy and a factory that restores one from cached
 * state. A strategy takes in sensor input (network location, a motion reading and Wi-Fi scan
 * results) and reports whether the device is stopped, moving or unknown, along with its current
 * location. Callers start tracking, feed updates through onSensorUpdate, then read getMotionState
 * and getLocation.
 */
package com.ixtaren.internal.stopdetection

import android.content.Context
import android.net.wifi.ScanResult
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.Fson
import com.ixtaren.internal.api.types.GoogleMotionReading
import com.ixtaren.pilgrim.PilgrimCachedFileCollection
import com.google.gson.reflect.TypeToken
import callbacks.StartTrackingCallback
import pilgrim.ServiceContainer
import pilgrim.ConfigAndLogger

internal abstract class BaseSpeedStrategy {
    enum class MotionState {
        STOPPED, MOVING, UNKNOWN;

        /**
         * Only MOVING counts as moving, so UNKNOWN is treated the same as STOPPED here.
         */
        val isMoving : Boolean get() = this == MOVING
    }

    @Throws(Exception::class)
    abstract fun startTracking(context: Context, onStartTrackingComplete: StartTrackingCallback)
    @Throws(Exception::class)
    abstract fun onSensorUpdate(networkLocation: FoursquareLocation?, motionReading: GoogleMotionReading?, scanResults: List<ScanResult>, services: ServiceContainer)
    abstract fun getMotionState(): MotionState
    abstract fun getStrategyName(): String
    abstract fun checkLocationValidity(location: FoursquareLocation?, configAndLogger: ConfigAndLogger): LocationValidity
    abstract fun getLocation(): FoursquareLocation?

    class Factory internal constructor(
        configAndLogger: ConfigAndLogger
    ) {
        fun loadStrategy(context: Context): BaseSpeedStrategy {
            return try {
                val json = PilgrimCachedFileCollection.loadRadarMotionState(context)
                // If reading or parsing the cached JSON throws, or parsing yields null, a fresh
                // DefaultSpeedStrategy is returned, so loadStrategy never throws.
                Fson.fromJson(json, TypeToken.get(DefaultSpeedStrategy::class.java)) ?: DefaultSpeedStrategy()
            } catch (e: Exception) {
                DefaultSpeedStrategy()
            }
        }
    }
}
