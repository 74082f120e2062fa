/*
 * Stand-in for the visit-detection SDK's event manager (not served by any registry): it sends the
 * daily report through the SDK's request executor and throws when it isn't sent (there is no SDK
 * server here), so that the report's worker tries again.
 */
package com.ixtaren.pilgrim

import android.content.Context
import java.io.IOException
import pilgrim.HasApiAndSdkConfiguration
import pilgrim.PilgrimServices
import pilgrim.ServiceContainer
import requests.RequestFactory

internal class PilgrimEventManager(
    private val context: Context,
    private val services: ServiceContainer,
    private val configuration: HasApiAndSdkConfiguration,
    private val requestFactory: RequestFactory
) {
    fun createReportAndSubmit(force: Boolean) {
        val response = (services as PilgrimServices).requestExecutor().submit(requestFactory.dailyReportRequest())
        if (response.error != null) {
            throw IOException("daily report not sent: ${response.error}")
        }
    }
}
