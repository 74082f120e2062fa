/*
 * Stand-in for the visit-detection SDK's sensor binder (not served by any registry): the device
 * gives no activity recognition, Wi-Fi state or Wi-Fi scans here, so it only logs which of them the
 * engine's foreground service asked for.
 */
package pilgrim

import android.app.Service
import android.util.Log

class ServiceBinder(private val service: Service, private val services: ServiceContainer) {
    fun bind(listenToActivityRecognition: Boolean, listenToWifiState: Boolean, listenToWifiScans: Boolean) {
        Log.i("Pilgrim", "${service.javaClass.simpleName} listens to activity recognition: $listenToActivityRecognition, " +
            "Wi-Fi state: $listenToWifiState, Wi-Fi scans: $listenToWifiScans (no such sensors here)")
    }
}
