/*
 * Stand-in for the visit-detection SDK's tracking callback (not served by any registry): told when a
 * stop-detection strategy has started tracking.
 */
package callbacks

fun interface StartTrackingCallback {
    fun onTrackingStarted()
}
