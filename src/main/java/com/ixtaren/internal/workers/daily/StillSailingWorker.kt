package com.ixtaren.internal.workers.daily

import android.content.Context
import androidx.work.WorkerParameters
import com.ixtaren.internal.workers.PilgrimWorker
import pilgrim.ServiceContainer
import pilgrim.PilgrimEngine
import pilgrim.PilgrimServices
import requests.RequestFactory

/**
 * This daily job is responsible for two things:
 * 1. Recording a heart beat timestamp
 * 2. Getting any new remote config payload and updating internal state as necessary
 */
internal class StillSailingWorker(context: Context, workerParameters: WorkerParameters, engine: PilgrimEngine, services: ServiceContainer) : PilgrimWorker(context, workerParameters, engine, services) {
    override fun doWork(): Result {
        // This cast sits outside the try, so an exception here does not go through
        // resolveFailureResult.
        val container = services as PilgrimServices
        // The heartbeat is saved before the config request, so it persists even when the request
        // throws and the run is retried.
        try {
            // heartbeat
            container.preferences().setLastHeartbeat(System.currentTimeMillis())

            // Check for any config updates
            updateFromResponse()
        } catch (e: Exception) {
            return resolveFailureResult()
        }
        return Result.success()
    }

    /**
     * Attempt to get the latest config from the server
     */
    fun updateFromResponse() {
        val response = (services as PilgrimServices).requestExecutor().submit(RequestFactory.Companion.get().stillSailingRequest())

        // A null result, or null configs, are skipped and the run still counts as a success.
        response.result()?.let { fsqResponse ->
            fsqResponse.pilgrimConfig?.let { pilgrimConfig ->
                if ((services as PilgrimServices).startChecker().shouldStart(applicationContext, pilgrimConfig)) {
                    // The engine starts only if startChecker accepts the newly received config.
                    engine.start(applicationContext)
                }
            }

            // The notification config is applied whether or not a pilgrim config was present.
            fsqResponse.notificationConfig?.let { notificationConfig ->
                (services as PilgrimServices).notificationDispatcher().updateConfig(applicationContext, notificationConfig)
            }
        }
    }
}
