/*
 * Runs the daily report job: it builds a PilgrimEventManager from the worker's context and
 * services and asks it to create and submit a report.
 */
package com.ixtaren.internal.workers.daily

import android.content.Context
import androidx.work.WorkerParameters
import com.ixtaren.internal.util.FsLog
import com.ixtaren.internal.workers.PilgrimWorker
import com.ixtaren.pilgrim.PilgrimEventManager
import pilgrim.ServiceContainer
import pilgrim.PilgrimEngine
import pilgrim.HasApiAndSdkConfiguration
import requests.RequestFactory

internal class PilgrimReportWorker(context: Context, workerParameters: WorkerParameters, engine: PilgrimEngine, services: ServiceContainer): PilgrimWorker(context, workerParameters, engine, services) {

    override fun doWork(): Result {
        try {
            // The services object is cast to HasApiAndSdkConfiguration. A failed cast, or any
            // exception from building or submitting the report, is logged and passed to
            // resolveFailureResult.
            PilgrimEventManager(applicationContext, services,(services as HasApiAndSdkConfiguration), RequestFactory.Companion.get()).createReportAndSubmit(true)
        } catch (e: Exception) {
            FsLog.e("Failed to run Daily Pilgrim Report", e)
            return resolveFailureResult()
        }
        return Result.success()
    }
}
