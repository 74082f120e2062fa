/*
 * Runs as an Android foreground service that keeps a caller-supplied notification on screen while
 * engine work runs. Callers drive it with start intents. The START action posts the notification
 * and promotes the service to the foreground, creating a notification channel first on Android O
 * and later. STOP demotes the service and stops it. A bound client gets the instance through the
 * inner Binder and calls bindSDKInstance, which stores the engine and container and does the
 * ServiceBinder binding on a background HandlerThread that onDestroy later quits.
 */
package com.ixtaren.pilgrim

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder

import androidx.core.app.NotificationManagerCompat

import pilgrim.PilgrimEngine
import pilgrim.ServiceBinder
import pilgrim.ServiceContainer

/**
 * Pilgrim Foreground Service, this service provides an API to start and stop a foreground Service
 * with a Notification to run Pilgrim's background tasks.
 */
class PilgrimSdkForegroundService : Service() {

    /**
     * These are the action strings and extra keys callers must use. onStartCommand matches the
     * action exactly and throws for anything else.
     */
    companion object {
        @JvmStatic val ACTION_START_SERVICE_FOREGROUND: String = "START"
        @JvmStatic val ACTION_STOP_FOREGROUND_SERVICE: String = "STOP"

        @JvmStatic val NOTIFICATION_PARAM: String = "NOTIFICATION"
        @JvmStatic val NOTIFICATION_CHANNEL_ID_PARAM: String = "NOTIFICATION_CHANNEL"
        @JvmStatic val NOTIFICATION_CHANNEL_NAME_PARAM: String = "NOTIFICATION_CHANNEL_NAME"


        /**
         * The same id is passed to notify and startForeground, so both refer to one notification
         * slot.
         */
        private const val PILGRIM_FOREGROUND_SERVICE_ID = 590430896
    }

    private val binder: Binder = Binder()
    private val handlerThread = HandlerThread("PilgrimForegroundService")
    private var engine: PilgrimEngine? = null
    private var services: ServiceContainer? = null

    inner class Binder : android.os.Binder() {
        fun getService(): PilgrimSdkForegroundService = this@PilgrimSdkForegroundService
    }

    private fun createNotificationChannel(intent: Intent, notification: Notification) {
        // The id from the intent extra wins; otherwise the channel id already set on the
        // notification is used. A missing name throws, and an empty id or name fails the require
        // below.
        val channelId = intent.getStringExtra(NOTIFICATION_CHANNEL_ID_PARAM) ?: notification.channelId
        val channelName: CharSequence = intent.getStringExtra(NOTIFICATION_CHANNEL_NAME_PARAM)
            ?: throw IllegalArgumentException(
                "For Android O and above a notification channelId and channel name are needed. " +
                    "Pass them with NOTIFICATION_CHANNEL_ID_PARAM, and NOTIFICATION_CHANNEL_NAME_PARAM"
            )

        require(channelId.isNotEmpty() && channelName.isNotEmpty()) {
            "For Android O and above a notification channelId and channel name are needed. " +
                "Pass them with NOTIFICATION_CHANNEL_ID_PARAM, and NOTIFICATION_CHANNEL_NAME_PARAM"
        }

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    private fun startPilgrimService(intent: Intent) {
        val notification = intent.getParcelableExtra<Notification>(NOTIFICATION_PARAM) ?: throw IllegalArgumentException(
            "A Notification object is needed to start Pilgrim's foreground service"
        )

        // NotificationChannel exists only from API 26, so older devices skip channel setup and
        // post the notification directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(intent, notification)
        }

        val notificationManager = NotificationManagerCompat.from(this)
        notificationManager.notify(PILGRIM_FOREGROUND_SERVICE_ID, notification)
        startForeground(PILGRIM_FOREGROUND_SERVICE_ID, notification)
    }

    private fun stopPilgrimService() {
        // Passing true removes the notification along with the foreground state before the service
        // stops itself.
        stopForeground(true)
        stopSelf()
    }

    fun bindSDKInstance(engine: PilgrimEngine, services: ServiceContainer) {
        this.services = services
        this.engine = engine

        // The isAlive check lets bindSDKInstance run more than once without starting the same
        // thread twice, which would throw.
        if (!handlerThread.isAlive) {
            handlerThread.start()
        }
        // The binding runs on the handler thread rather than the caller's thread. It listens to
        // activity recognition and Wi-Fi state, but not to Wi-Fi scans.
        Handler(handlerThread.looper).post {
            ServiceBinder(this@PilgrimSdkForegroundService, services).bind(
                listenToActivityRecognition = true,
                listenToWifiState = true,
                listenToWifiScans = false
            )
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return this.binder
    }

    override fun onDestroy() {
        try {
            handlerThread.quit()
        } catch (exception: Exception) {
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent falls back to the default Service result without touching the
        // notification.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId)
        }
        when (intent.action) {
            ACTION_START_SERVICE_FOREGROUND -> startPilgrimService(intent)
            ACTION_STOP_FOREGROUND_SERVICE -> stopPilgrimService()
            else -> throw IllegalArgumentException(
                "A valid Intent ACTION is needed. ACTION_START_SERVICE_FOREGROUND or ACTION_STOP_FOREGROUND_SERVICE"
            )
        }
        // Because the result is not sticky, the system does not recreate the service after killing
        // it until another start intent arrives.
        return Service.START_NOT_STICKY
    }

}
