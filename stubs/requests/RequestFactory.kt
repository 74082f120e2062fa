/*
 * Stand-in for the visit-detection SDK's request factory (not served by any registry): the
 * requests that the SDK's workers send to its server.
 */
package requests

import pilgrim.NotificationConfig
import pilgrim.PilgrimConfig

/** One request to the SDK's server, by its name, with the type of its answer. */
class Request<T>(val name: String)

/** The daily check-in's answer: new configs, where the server has any. */
class StillSailingResponse(val pilgrimConfig: PilgrimConfig?, val notificationConfig: NotificationConfig?)

class RequestFactory {
    fun stillSailingRequest() = Request<StillSailingResponse>("still sailing")

    fun dailyReportRequest() = Request<Unit>("daily report")

    companion object {
        private val instance = RequestFactory()

        fun get() = instance
    }
}
