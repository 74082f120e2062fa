/*
 * Runs a foreground service that tracks a parked car's position. A start action shows a "saving
 * location" notification and asks the fused location provider once for its last known location.
 * When a location arrives, the notification is replaced by one that opens CarDirectionsActivity
 * with that position. A stop action leaves foreground state. Both notifications use
 * NOTIFICATION_ID, so the second replaces the first rather than adding another. Callers build the
 * start and stop intents with createStartIntent and createStopIntent, and onStartCommand routes
 * them by action.
 */
package com.telvavio.service

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.telvavio.activity.CarDirectionsActivity
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import app.log.Logger
import app.log.PermissionUtils
import jalmelia.coupon.R
import jalmelia.coupon.model.storage.toLatLng
import browser.BrowserLauncher
import extensions.LogTags
import extensions.RxTasks

@Instrumented
class CarLocatorServiceV2 : Service() {

    companion object {

        private const val ACTION_START_CAR_LOCATOR = "action_start_car_locator"
        private const val ACTION_STOP_CAR_LOCATOR = "action_stop_car_locator"
        private const val ACTION_SHOW_DIRECTIONS = "show_directions"
        private const val EXTRA_KEY_LOCATION = "extra_key_location"
        private const val NOTIFICATION_CHANNEL_ID = "jalmelia.notifications.car_locator"
        private const val NOTIFICATION_ID = 50500
        private const val TAG = "CarLocatorServiceV2"

        fun createStartIntent(context: Context): Intent {
            return Intent(context, CarLocatorServiceV2::class.java).apply {
                action = ACTION_START_CAR_LOCATOR
            }
        }

        fun createStopIntent(context: Context): Intent {
            return Intent(context, CarLocatorServiceV2::class.java).apply {
                action = ACTION_STOP_CAR_LOCATOR
            }
        }
    }

    /**
     * Lazy because applicationContext is not yet attached while the service's property
     * initializers run.
     */
    private val fusedLocationClient by lazy {
        LocationServices.getFusedLocationProviderClient(applicationContext)
    }

    /**
     * Only started through intents, so binding returns no binder.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Intents that are null or carry any other action fall through without any effect.
        when (intent?.action) {
            ACTION_START_CAR_LOCATOR -> {
                startCarLocator()
            }
            ACTION_STOP_CAR_LOCATOR -> {
                stopCarLocator()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Common base for both notifications. setOnlyAlertOnce keeps the replacement notification with
     * the same id from sounding or vibrating again.
     */
    fun buildNotification2(): NotificationCompat.Builder {
        return NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.icon_car)
            .setAutoCancel(true)
            .setLargeIcon(
                BitmapFactoryInstrumentation.decodeResource(
                    resources,
                    R.drawable.icon_car
                )
            )
            .setContentTitle(getString(R.string.car_directions_notification_title))
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setOnlyAlertOnce(true)
    }

    @SuppressLint("MissingPermission")
    private fun requestLastLocation() {
        val hasLocationPermission = PermissionUtils.hasLocationPermission(this)

        // Without location permission the "saving location" notification stays shown until a stop
        // intent arrives.
        if (!hasLocationPermission) {
            return
        }

        // A successful result may carry a null location, which the handler ignores. Errors are
        // only logged.
        RxTasks.toSingle(fusedLocationClient.lastLocation)
            .subscribe({ location ->
                LastLocationHandler().onLocationReceived(location)
            }, { error ->
                logLocationError(error)
            })
    }

    private fun logLocationError(e: Throwable) {
        Logger.logExceptionForTag(TAG, e)
    }

    private fun showDirectionsNotification(latLng: LatLng) {
        val intent = Intent(this, CarDirectionsActivity::class.java).apply {
            putExtra(EXTRA_KEY_LOCATION, latLng)
            action = ACTION_SHOW_DIRECTIONS
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        }

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent from this
        // call, so the tap always opens the latest location.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            BrowserLauncher.pendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT)
        )

        val notification = buildNotification2()
            .setContentIntent(pendingIntent)
            .setStyle(
                NotificationCompat.BigTextStyle().bigText(
                    getString(R.string.car_locator_notification_body_text)
                )
            )
            .build()

        // Reusing NOTIFICATION_ID replaces the "saving location" notification shown by
        // startCarLocator.
        startForeground(NOTIFICATION_ID, notification)
    }

    private fun startCarLocator() {
        val notification = buildNotification2()
            .setStyle(
                NotificationCompat.BigTextStyle().bigText(
                    getString(R.string.car_locator_notification_saving_location_title)
                )
            )
            .build()

        // Shown before the location request, so the notification is visible while the asynchronous
        // lookup runs.
        startForeground(NOTIFICATION_ID, notification)

        requestLastLocation()
    }

    private fun stopCarLocator() {
        // Passing true also removes the notification.
        stopForeground(true)
    }

    private inner class LastLocationHandler {

        fun onLocationReceived(location: Location?) {
            Logger.debug(LogTags.getTag(this@CarLocatorServiceV2), "Got last location: $location")
            // The provider returns null when no last location is known, and the "saving location"
            // notification then stays as it is.
            if (location != null) {
                showDirectionsNotification(location.toLatLng())
            }
        }
    }

}
