/*
 * Runs as a periodic WorkManager job that posts a daily survey-earnings notification. doWork
 * blocks until a present user profile arrives, stops unless that profile has finished the survey
 * questionnaire, and then sums the rewards of the loaded surveys. That sum decides which
 * flag-provided text templates buildTitle and buildMessage use, and buildNotification attaches a
 * tap intent that opens the surveys tab. The companion object enqueues the unique periodic job
 * when both survey flags are on and cancels it when they are not; the period and flex come from
 * flags.
 */
package jalmelia.coupon.feature.content.survey.worker

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.ui.inflation.LogTags
import app.ui.inflation.inject
import featureflag.getLongValue
import featureflag.getStringValue
import featureflag.isEnabled
import app.survey.global.GlobalSurveyFeature
import app.di.AppComponent
import app.keywords.AppUtils
import app.profile.UserProfilePresenter
import surveynotification.AvailableSurveysText
import surveynotification.DailyEarningsText
import surveynotification.Enabled
import surveynotification.Frequency
import surveynotification.NameText
import surveynotification.NoEarningsSubtitleText
import surveynotification.NoEarningsText
import surveynotification.ProfileTimeout
import surveynotification.Wiggle
import app.auth2.TokenProvider
import jalmelia.coupon.LoaderActivity
import jalmelia.coupon.R
import jalmelia.coupon.feature.content.survey.global.model.UserSurvey
import jalmelia.coupon.feature.user.profile.model.UserProfile
import app.log.Logger
import app.log.Optional
import java.util.concurrent.TimeUnit

class SurveyDailyNotificationTask(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        Logger.debug(LogTags.tagOf(this), "Started work...")

        // Waits for the first profile state that is present, failing with a timeout after
        // ProfileTimeout seconds; if the stream completes without one, the empty default is
        // returned and value is null.
        val user = try {
            profileRepository.observeState()
                .filter { it.isPresent }
                .timeout(ProfileTimeout.getLongValue(applicationContext), TimeUnit.SECONDS)
                .blockingFirst(Optional.empty())
                .value
        } catch (error: Throwable) {
            Logger.recordError(TAG, "Error fetching user profile", error)
            return Result.failure()
        }

        // An empty profile asks WorkManager to retry with backoff, while errors and an unfinished
        // questionnaire end the run as failed.
        if(user == null) {
            Logger.warn(TAG, "Fetched profile is empty")
            return Result.retry()
        }

        // Compared with true so that a null flag counts as not completed.
        if (user.completedSurveyQuestionnaire != true) {
            Logger.warn(TAG, "User has not completed survey onboard")
            return Result.failure()
        }

        val userSurveys =  try {
            surveyRepository.getToken().blockingGet() as List<UserSurvey>?
        } catch (error: Throwable) {
            Logger.recordError(TAG, "Error loading surveys", error)
            return Result.failure()
        }

        val notification = buildNotification(
            totalEarnings = userSurveys!!.sumOf { it.reward ?: 0.0 },
            userProfile = user
        )
        showNotification(notification)
        return Result.success()
    }

    /**
     * These dependencies are resolved through inject delegates when first read inside doWork.
     */
    private val profileRepository: UserProfilePresenter by inject { profileHeaderController.profileManager }
    private val surveyRepository: TokenProvider by inject { tokenProvider }
    private val notificationManager: NotificationManager by inject { notificationManager }

    private fun buildNotification(
        totalEarnings: Double,
        userProfile: UserProfile,
    ): Notification {
        val clickIntent = Intent(applicationContext, LoaderActivity::class.java).apply {
            putExtra("extra_open_url", "dealfinder://open_tab/surveys")
        }
        // FLAG_UPDATE_CURRENT swaps in the new extras for an existing pending intent with the same
        // request code, and FLAG_ONE_SHOT lets it fire once.
        val largeIntent = PendingIntent.getActivity(
            applicationContext,
            200,
            clickIntent,
            AppUtils.immutableFlag(PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT),
        )

        val notification = NotificationCompat.Builder(
            applicationContext,
            "dealfinder.notifications.survey",
        ).apply {
            // The content title comes from buildTitle, and the expanded big text comes from
            // buildMessage.
            this.setContentTitle(
                buildTitle(
                    totalEarnings = totalEarnings,
                )
            )
            this.setStyle(
                NotificationCompat.BigTextStyle().bigText(
                    buildMessage(
                        totalEarnings = totalEarnings,
                        userProfile = userProfile,
                    )
                )
            )
            // Auto-cancel removes the notification when the user taps it.
            this.setAutoCancel(true)
            this.setContentIntent(largeIntent)
            this.setSmallIcon(R.drawable.ic_notification)
        }.build()

        return notification
    }

    private fun buildTitle(
        totalEarnings: Double,
    ): String {
        // A positive sum is formatted into the DailyEarningsText template, so 3.5 fills its
        // placeholder with 3.5; zero falls back to the fixed NoEarningsText.
        return if (totalEarnings > 0.0) {
            String.format(
                DailyEarningsText.getStringValue(applicationContext),
                totalEarnings,
            )
        } else {
            NoEarningsText.getStringValue(applicationContext)
        }
    }

    private fun buildMessage(
        totalEarnings: Double,
        userProfile: UserProfile,
    ): String {
        // The NameText template gets the formatted earnings line first and the name second. A
        // positive sum with a null name falls through to NoEarningsSubtitleText, the same as zero
        // earnings.
        if (totalEarnings > 0.0) {
            val availableSurveysMessage = String.format(
                AvailableSurveysText.getStringValue(applicationContext),
                totalEarnings,
            )
            if (userProfile.name != null) {
                return String.format(
                    NameText.getStringValue(applicationContext),
                    availableSurveysMessage,
                    userProfile.name,
                )
            }
        }
        return NoEarningsSubtitleText.getStringValue(applicationContext)
    }

    private fun showNotification(
        notification: Notification,
    ) {
        // With a fixed id, each run replaces the notification posted by the previous run.
        notificationManager.notify(
            50201,
            notification,
        )
    }

    companion object {

        private const val TAG = "SurveyDailyNotificationTask"

        /**
         * Runs are held back until a network connection is available.
         */
        private val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        internal fun scheduleIfEligible(context: Context) {
            val workManager = AppComponent.get(context).workManager
            if (isEligible(context)) {
                val workRequest = buildWorkRequest(context)
                // KEEP leaves an already scheduled job as it is, so new Frequency or Wiggle values
                // apply only after the job has been cancelled and enqueued again.
                workManager.enqueueUniquePeriodicWork(
                    "SurveyDailyNotificationTask",
                    ExistingPeriodicWorkPolicy.KEEP,
                    workRequest,
                )
            } else {
                // Turning either flag off removes the scheduled job.
                workManager.cancelUniqueWork("SurveyDailyNotificationTask")
            }
        }

        internal fun isEligible(context: Context): Boolean {
            return GlobalSurveyFeature.INSTANCE.isEnabled(context) &&
                    Enabled.isEnabled(context)
        }

        /**
         * The job repeats every Frequency days, and WorkManager may run it anywhere within the
         * final Wiggle days of each period.
         */
        internal fun buildWorkRequest(context: Context): PeriodicWorkRequest = PeriodicWorkRequest.Builder(
            SurveyDailyNotificationTask::class.java,
            Frequency.getLongValue(context),
            TimeUnit.DAYS,
            Wiggle.getLongValue(context),
            TimeUnit.DAYS,
        ).also { builder ->
            builder.setConstraints(constraints)
        }.build()
    }
}
