/*
 * Base for background workers that carry the engine and service container. resolveFailureResult
 * asks WorkManager to retry while runAttemptCount is 0, 1 or 2, and reports failure after that.
 */
package com.ixtaren.internal.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import pilgrim.ServiceContainer
import pilgrim.PilgrimEngine

internal abstract class PilgrimWorker(context: Context, workerParameters: WorkerParameters, val engine: PilgrimEngine, val services: ServiceContainer) : Worker(context, workerParameters) {
    fun resolveFailureResult(): Result {
        return if (runAttemptCount < 3) {
            Result.retry()
        } else {
            Result.failure()
        }
    }
}
