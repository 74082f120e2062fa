/*
 * Runs as a WorkManager worker that backs up the app's data. On its first run it restores a
 * backup, taking the copy in Firebase Storage under the signed-in user's uid and falling back to a
 * local one; it then serializes a fresh backup, uploads it to that same path and exports it
 * locally. doWork drives the flow with collaborators taken from CouponApplication's AppComponent,
 * and uploadBackup supplies the Result when every step completes. The companion schedules the
 * worker either as a unique job every 24 hours, run only while charging with battery not low, or
 * as a unique one-time job.
 */
package jalmelia.coupon.data.task.job

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import app.di.AppComponent
import java.util.concurrent.TimeUnit
import log.forDebug
import log.logException
import log.logExceptionForTag
import app.settings2.AppPreferences
import app.coupons.storage.BackupManager
import jalmelia.coupon.data.di.CouponApplication

/**
 * Used both as the log tag and as the unique work name of the periodic job. Being private at top
 * level, it is visible only inside this file.
 */
private const val JOB_TAG = "BackupJob"

class BackupJob(appContext: Context, parameters: WorkerParameters) : Worker(appContext, parameters) {

    /**
     * Restores a backup on the first run, then uploads a fresh backup to the cloud and exports it locally.
     */
    override fun doWork(): Result {
        // If the application object isn't a CouponApplication, the worker fails before reading or
        // writing any backup.
        val application = applicationContext as? CouponApplication ?: return Result.failure()
        val appComponent: AppComponent = application.appComponent
        val backupManager = appComponent.backupManager
        val appDatabase = appComponent.appPreferences

        // On the first run, try to restore an existing backup.
        if (appDatabase.isFirstTimeBackup()) {
            // The flag is cleared before the restore runs, so a later run never tries again, even
            // when this restore finds nothing or throws.
            appDatabase.setFirstTimeBackup(false)
            // This call sits outside the try block below, so an exception thrown while applying a
            // backup leaves doWork instead of turning into Result.failure().
            restoreBackup(appComponent.firebaseAuth, FirebaseStorage.getInstance(), backupManager!!)
        }

        // Perform a one-time backup
        val result: Result
        try {
            // toBlocking parks the worker thread until the first emission. On an empty stream
            // firstOrDefault gives null, and the !! on the next line then throws into the catch,
            // which returns failure.
            val serializedBackup = backupManager.backupObservable(applicationContext)
                    .map(backupManager::serializeBackup) // Map to json string format
                    .toBlocking()
                    .firstOrDefault(null)

            // The upload's Result is held until the local export has also run, so the export
            // happens even when the upload asks for a retry or is skipped.
            result = uploadBackup(serializedBackup!!, appComponent.firebaseAuth, FirebaseStorage.getInstance())

            // Export the backup to local storage as well.
            backupManager.exportBackup(applicationContext)
                    .toBlocking()
                    .firstOrDefault(null)
        } catch (ex: Throwable) {
            logException(ex)
            // Any throwable from serializing or exporting ends in failure. A retry chosen by
            // uploadBackup is then lost.
            return Result.failure()
        }

        forDebug(JOB_TAG, "Backup job completed")

        return result
    }

    fun uploadBackup(backup: String, firebaseAuth: FirebaseAuth, firebaseStorage: FirebaseStorage): Result {
        // With no user from currentUser there is nothing to upload to, and reporting success keeps the
        // periodic job from retrying.
        val user = firebaseAuth.currentUser ?: run {
            forDebug(JOB_TAG, "User isn't logged in, skipping backup to firebase...")
            return Result.success()
        }

        // This path must match the one in fetchRemoteBackup, or a restore will never find what was
        // uploaded.
        val userBackupFile = firebaseStorage.reference.child("user/${user.uid}/jalmelia_backup.json")

        forDebug(JOB_TAG, "Uploading backup to firebase path: ${userBackupFile.path}")

        // toByteArray encodes as UTF-8, the same charset String(bytes) decodes with in
        // fetchRemoteBackup.
        val uploadTask = userBackupFile.putBytes(backup.toByteArray())
        return try {
            // Tasks.await blocks until the upload finishes and throws if it fails. That is allowed
            // here because Worker runs doWork off the main thread.
            Tasks.await(uploadTask)

            Result.success()
        } catch (ex: Throwable) {
            logExceptionForTag(JOB_TAG, ex)
            // Retry asks WorkManager to run this work again later with backoff.
            Result.retry()
        }
    }

    fun restoreBackup(firebaseAuth: FirebaseAuth, firebaseStorage: FirebaseStorage, backupHelper: BackupManager) {
        forDebug(JOB_TAG, "Trying to restore content from backup...")
        // A fetch that returns null and a parse that gives null both lead to the local-storage
        // fallback below.
        val remoteBackup = fetchRemoteBackup(firebaseAuth, firebaseStorage)?.let {
            backupHelper.parseBackup(it)
        }

        if (remoteBackup != null) {
            forDebug(JOB_TAG, "Retrieved a backup from cloud storage, restoring now...")
            backupHelper.applyBackup(applicationContext, remoteBackup)
        } else {
            forDebug(JOB_TAG, "Couldn't retrieve backup from cloud storage, trying local storage now...")
            backupHelper.loadBackup(applicationContext)?.let {
                forDebug(JOB_TAG, "Found local storage backup, restoring...")
                backupHelper.applyBackup(applicationContext, it)
            } ?: forDebug(JOB_TAG, "Couldn't find any backup in local storage, skipping restore...")
        }
    }

    fun fetchRemoteBackup(firebaseAuth: FirebaseAuth, firebaseStorage: FirebaseStorage): String? {
        val user = firebaseAuth.currentUser ?: run {
            forDebug(JOB_TAG, "User isn't logged in, skipping checking backup in firebase...")
            return null
        }
        val backupRef = firebaseStorage.reference.child("user/${user.uid}/jalmelia_backup.json")
        return try {
            // Long.MAX_VALUE removes the size cap, so the whole file is read into memory no matter
            // how large it is.
            val backupBytes = Tasks.await(backupRef.getBytes(Long.MAX_VALUE))
            String(backupBytes)
        } catch (ex: Throwable) {
            logExceptionForTag(JOB_TAG, ex)
            // Every failure returns null, a missing file included, so the caller treats it as "no
            // remote backup".
            null
        }
    }

    companion object {

        /**
         * Only the periodic request uses these constraints. The one-time request runs without any.
         */
        private val constraints = Constraints.Builder()
                .setRequiresCharging(true)
                .setRequiresBatteryNotLow(true)
                .build()

        fun scheduleBackup(settingsProvider: AppPreferences, workManager: WorkManager) {
            if (!settingsProvider.isBackupEnabled()) {
                forDebug(JOB_TAG, "Backup is turned off in the settings, cancelling...")
                // This cancels only the periodic work named JOB_TAG. One-time backups have their
                // own name and are not affected.
                workManager.cancelUniqueWork(JOB_TAG)

            } else {
                forDebug(JOB_TAG, "Setting up a new backup periodic job...")
                // REPLACE cancels any existing periodic backup and enqueues a new one, so each
                // call restarts the 24-hour period.
                workManager.enqueueUniquePeriodicWork(
                        JOB_TAG,
                        ExistingPeriodicWorkPolicy.REPLACE,
                        createPeriodicRequest()
                )
            }
        }

        fun enqueueOneTimeBackup(workManager: WorkManager) {
            forDebug(JOB_TAG, "Scheduling a new work immediately...")
            // A separate unique name lets a one-time backup sit beside the periodic one. REPLACE
            // cancels a one-time backup that is still pending.
            workManager.enqueueUniqueWork(
                    "${JOB_TAG}_One_Time",
                    ExistingWorkPolicy.REPLACE,
                    createOneTimeRequest()
            )
        }

        fun createOneTimeRequest(): OneTimeWorkRequest
                = OneTimeWorkRequestBuilder<BackupJob>().build()

        fun createPeriodicRequest(): PeriodicWorkRequest
                = PeriodicWorkRequestBuilder<BackupJob>(24, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build()
    }
}
