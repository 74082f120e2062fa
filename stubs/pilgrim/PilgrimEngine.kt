/*
 * Stand-in for the visit-detection SDK's engine (not served by any registry). It senses nothing
 * here (no location, motion or Wi-Fi) and reaches no SDK server; start() schedules the SDK's two
 * daily workers with WorkManager, and workerFactory builds them with this engine and its services
 * (the host app's WorkManager configuration takes it, as with any SDK whose workers take more than
 * a context and parameters).
 */
package pilgrim

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.ixtaren.internal.workers.daily.PilgrimReportWorker
import com.ixtaren.internal.workers.daily.StillSailingWorker
import java.util.concurrent.TimeUnit

class PilgrimEngine(context: Context) {
    val services = PilgrimServices(context.applicationContext)

    val workerFactory: WorkerFactory = object : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
            when (workerClassName) {
                StillSailingWorker::class.java.name -> StillSailingWorker(appContext, workerParameters, this@PilgrimEngine, services)
                PilgrimReportWorker::class.java.name -> PilgrimReportWorker(appContext, workerParameters, this@PilgrimEngine, services)
                else -> null
            }
    }

    /** Schedules the daily heartbeat (StillSailingWorker) and the daily report, each once. */
    fun start(context: Context) {
        val workManager = WorkManager.getInstance(context)
        workManager.enqueueUniquePeriodicWork(STILL_SAILING_WORK, ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(StillSailingWorker::class.java, 1, TimeUnit.DAYS).build())
        workManager.enqueueUniquePeriodicWork(DAILY_REPORT_WORK, ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(PilgrimReportWorker::class.java, 1, TimeUnit.DAYS).build())
    }

    companion object {
        const val STILL_SAILING_WORK = "pilgrim_still_sailing"
        const val DAILY_REPORT_WORK = "pilgrim_daily_report"
    }
}
