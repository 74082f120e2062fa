/*
 * Stand-in for the visit-detection SDK's service container (not served by any registry): its
 * preferences, its request executor (no SDK server here: every request answers "server
 * unavailable" and no result), the check whether a config lets the engine start, and the
 * dispatcher that keeps the notification config.
 */
package pilgrim

import android.content.Context
import com.google.gson.Gson
import requests.Request

/** What the SDK's parts are handed to reach its services. */
interface ServiceContainer

/** The SDK's API and SDK settings (the report's sender). */
interface HasApiAndSdkConfiguration

/** The SDK's settings and log, as the stop-detection strategies see them. */
interface ConfigAndLogger

class PilgrimServices(private val context: Context) : ServiceContainer, HasApiAndSdkConfiguration, ConfigAndLogger {
    private val preferences = Preferences(context)
    private val requestExecutor = RequestExecutor()
    private val startChecker = StartChecker()
    private val notificationDispatcher = NotificationDispatcher(context)

    fun preferences() = preferences
    fun requestExecutor() = requestExecutor
    fun startChecker() = startChecker
    fun notificationDispatcher() = notificationDispatcher

    class Preferences(context: Context) {
        private val prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

        fun setLastHeartbeat(time: Long) {
            prefs.edit().putLong("last_heartbeat", time).apply()
        }
    }

    class RequestExecutor {
        fun <T> submit(request: Request<T>): Response<T> = Response(null, "server unavailable (${request.name})")
    }

    class Response<T>(private val result: T?, val error: String?) {
        fun result(): T? = result
    }

    class StartChecker {
        fun shouldStart(context: Context, config: PilgrimConfig): Boolean = config.enabled
    }

    class NotificationDispatcher(context: Context) {
        private val prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

        fun updateConfig(context: Context, config: NotificationConfig) {
            prefs.edit().putString("notification_config", Gson().toJson(config)).apply()
        }
    }

    companion object {
        const val PREFERENCES = "pilgrim_sdk"
    }
}

/** The server's engine config: whether the engine may run. */
class PilgrimConfig(val enabled: Boolean)

/** The server's notification config: which notifications the host app gets. */
class NotificationConfig(val visits: Boolean, val userState: Boolean, val geofenceEvents: Boolean)
