/*
 * Pushes the user's email preferences and favorite store IDs to the user settings repository from
 * a background WorkManager job, and schedules that job. doWork reads the favorites map, loads the
 * store list, matches each favorite keyword to a store by its normalized query, then waits for the
 * settings update to finish. The companion has two scheduling paths that share one unique work
 * name: a daily periodic job from bootstrap and a delayed one-off job from runWithThrottle. The
 * kill switch flag picks which path is active, and when favorites sync is off in preferences,
 * either path cancels the work.
 */
package jalmelia.coupon.feature.user.settings.task

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.coupons.storage.CouponStore
import app.data.CouponUtils
import app.di.AppComponent
import app.featureflag.BoolFlag
import app.featureflag.LongParameter
import featureflag.getLongValue
import featureflag.isEnabled
import app.log.Logger
import app.rx.RxConverters
import tags.tagOf
import java.util.concurrent.TimeUnit
import jalmelia.coupon.feature.user.settings.UserSettings
import jalmelia.coupon.domain.model.store.StoreV2

class UserSettingsSyncTask(context: Context, workerParams: WorkerParameters) :
  Worker(context, workerParams) {

  /**
   * Each Rx source is awaited with a blocking call, one after another, on the worker's thread; any
   * Throwable from them ends the run as a failure.
   */
  override fun doWork(): Result {
    try {
      val favoriteStoresMap = RxConverters.observableToRx(CouponStore.getStoreMap(true, applicationContext))
        .blockingFirst() as Map<String, *>

      Logger.debug(tagOf(this), "Favorite stores unfiltered: ${favoriteStoresMap.size}")

      val stores = RxConverters.singleToMaybe(AppComponent.from(applicationContext).asyncLoader().load())
        .blockingGet() as List<StoreV2>
      // If two stores share a query, associateBy keeps the last one.
      val searchKeyToStoreMap = stores.associateBy { it.query }

      // Keywords with no matching store after normalizing are dropped, so 5 favorites with 3
      // matches give 3 IDs. Two keywords that normalize to the same query give that store's ID
      // twice.
      val realFavoriteStoreIds = favoriteStoresMap.keys
        .mapNotNull { keyword -> searchKeyToStoreMap[CouponUtils.normalizeKeyword(keyword)] }
        .map { it.id }

      Logger.debug(tagOf(this), "Final favorite store IDs: ${realFavoriteStoreIds.size}")

      val appPreferences = AppComponent.from(applicationContext).appPreferences
      // The settings object is sent even when the ID list is empty.
      AppComponent.from(applicationContext).userSettingsRepository.updateUserSettings(
        UserSettings(
          userCouponDailyEmails = appPreferences.isEmailCouponDailyEnabled,
          userCouponHourlyEmails = appPreferences.isEmailCouponHourlyEnabled,
          favoriteStoreIds = realFavoriteStoreIds
        )
      ).blockingAwait()
    } catch (e: Throwable) {
      Logger.logExceptionForTag(TAG, e)
      return Result.failure()
    }
    return Result.success()
  }

  companion object {
    private const val TAG = "UserSettingsSyncTask"

    /**
     * Periodic and one-off requests use this same name, so cancelUniqueWork in either method
     * clears whichever one is queued.
     */
    private const val JOB_NAME = "user_settings_sync_task"
    private const val RUN_INTERVAL_DAYS = 1L

    private val constraints = Constraints.Builder()
      .setRequiredNetworkType(NetworkType.CONNECTED)
      .setRequiresCharging(true)
      .setRequiresBatteryNotLow(true)
      .build()

    private val debugConstraints = Constraints.Builder()
      .setRequiredNetworkType(NetworkType.CONNECTED)
      .build()

    /**
     * KEEP leaves an already enqueued periodic job and its schedule alone when bootstrap is called
     * again.
     */
    private val workPolicy = ExistingPeriodicWorkPolicy.KEEP

    /** Schedules the daily job if enabled. */
    fun bootstrap(appContext: Context) {
      if (ReplaceDailyWithHourlyJobKillSwitch.isEnabled(appContext)) {
        // Abort if the enhanced version of this sync task is enabled via kill switch
        return
      }

      Logger.debug(TAG, "Bootstrapping a new job...")
      if (AppComponent.from(appContext).appPreferences.isFavoritesSyncEnabled) {
        val syncTask = PeriodicWorkRequestBuilder<UserSettingsSyncTask>(
          RUN_INTERVAL_DAYS,
          TimeUnit.DAYS
        )
          .setConstraints(constraints)
          .build()

        AppComponent.from(appContext).workManager
          .enqueueUniquePeriodicWork(JOB_NAME, workPolicy, syncTask)
      } else {
        // Cancel the task if it is disabled
        AppComponent.from(appContext).workManager.cancelUniqueWork(JOB_NAME)
      }
    }

    /** Schedules a delayed one-off run of the job if enabled. */
    fun runWithThrottle(appContext: Context) {
      if (!ReplaceDailyWithHourlyJobKillSwitch.isEnabled(appContext)) {
        // Abort unless the enhanced version of this sync task is enabled via kill switch
        return
      }

      if (AppComponent.from(appContext).appPreferences.isFavoritesSyncEnabled) {
        // No constraints are set here. REPLACE restarts the delay on every call, so calls at
        // minute 0 and minute 30 with the default of 60 give one run at minute 90.
        val oneOffSyncTask = OneTimeWorkRequestBuilder<UserSettingsSyncTask>()
          .setInitialDelay(
            UserSettingsSyncJobRunThrottleMinutes.getLongValue(appContext),
            TimeUnit.MINUTES
          )
          .build()

        AppComponent.from(appContext).workManager
          .enqueueUniqueWork(JOB_NAME, ExistingWorkPolicy.REPLACE, oneOffSyncTask)
      } else {
        // Cancel the task if it is disabled
        AppComponent.from(appContext).workManager.cancelUniqueWork(JOB_NAME)
      }
    }
  }

  /**
   * Defaults to true, so without a remote value bootstrap returns early and only runWithThrottle
   * schedules.
   */
  object ReplaceDailyWithHourlyJobKillSwitch : BoolFlag {
    override fun getKey() = "android_should_replace_user_settings_daily_job_with_hourly"
    override fun getDefaultValue() = true
    override fun retrieveDefault(context: Context): Boolean = BoolFlag.DefaultImpls.retrieveDefault(this, context)
  }

  object UserSettingsSyncJobRunThrottleMinutes : LongParameter {
    override fun getKey() = "android_user_settings_sync_job_throttle_minutes"
    override fun getDefaultValue() = 60L
    override fun retrieveDefault(context: Context): Long = LongParameter.DefaultImpls.retrieveDefault(this, context)
  }
}
