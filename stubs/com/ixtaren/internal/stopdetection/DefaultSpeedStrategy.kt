/*
 * Stand-in for the visit-detection SDK's default stop-detection strategy (not served by any
 * registry): it keeps the last network fix; the device is STOPPED or MOVING by the last motion
 * reading (activity recognition's STILL or not), else by the speed between the last two fixes, and
 * UNKNOWN before either. A fix less accurate than MAX_ACCURACY_METERS isn't used.
 */
package com.ixtaren.internal.stopdetection

import android.content.Context
import android.location.Location
import android.net.wifi.ScanResult
import callbacks.StartTrackingCallback
import com.google.android.gms.location.DetectedActivity
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.GoogleMotionReading
import pilgrim.ConfigAndLogger
import pilgrim.ServiceContainer

internal class DefaultSpeedStrategy : BaseSpeedStrategy() {
    private var location: FoursquareLocation? = null
    private var motionState = MotionState.UNKNOWN

    override fun startTracking(context: Context, onStartTrackingComplete: StartTrackingCallback) {
        location = null
        motionState = MotionState.UNKNOWN
        onStartTrackingComplete.onTrackingStarted()
    }

    override fun onSensorUpdate(networkLocation: FoursquareLocation?, motionReading: GoogleMotionReading?, scanResults: List<ScanResult>, services: ServiceContainer) {
        val previous = location
        val fix = networkLocation?.takeIf { it.accuracy <= MAX_ACCURACY_METERS }
        if (motionReading != null) {
            motionState = if (motionReading.activityType == DetectedActivity.STILL) MotionState.STOPPED else MotionState.MOVING
        } else if (previous != null && fix != null && fix.time > previous.time) {
            val meters = FloatArray(1)
            Location.distanceBetween(previous.lat, previous.lng, fix.lat, fix.lng, meters)
            val speed = meters[0] * 1000f / (fix.time - previous.time)
            motionState = if (speed > STOPPED_SPEED) MotionState.MOVING else MotionState.STOPPED
        }
        location = fix ?: previous
    }

    override fun getMotionState() = motionState

    override fun getStrategyName() = "default"

    override fun checkLocationValidity(location: FoursquareLocation?, configAndLogger: ConfigAndLogger) = when {
        location == null -> LocationValidity.NO_LOCATION
        location.accuracy > MAX_ACCURACY_METERS -> LocationValidity.TOO_INACCURATE
        else -> LocationValidity.VALID
    }

    override fun getLocation() = location

    private companion object {
        const val MAX_ACCURACY_METERS = 200f
        /** Metres a second: walking pace is above it. */
        const val STOPPED_SPEED = 1f
    }
}
