/*
 * Runs a foreground service that shows the progress of a weekly-ad clipping run as one
 * notification, which it updates as the run goes on. A start intent subscribes once to the grocery
 * interactor's state stream and promotes the service to the foreground with a "preparing"
 * notification. Each ClippingWeeklyAds state then replaces that notification with a progress one,
 * and ClippingWeeklyAdsFinished replaces it with a completion message and stops the service. The
 * progress notification's Cancel action sends the service its own intent, which cancels the
 * request, removes the notification and stops the service.
 */
package jalmelia.coupon.feature.content.grocery

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import annotations.Traced
import app.di.AppComponent
import app.log.Logger
import notifications.NotificationIds
import locator.InteractorLocator
import app.ui.inflation.LogTags
import jalmelia.coupon.R
import app.keywords.AppUtils

@Traced(tag = "GroceryCouponsNotificationService")
internal class GroceryCouponsNotificationService : Service() {

    /**
     * Guards against subscribing twice when the service gets more start commands while it is
     * already running; onDestroy resets it.
     */
    private var subscribed: Boolean = false
    /**
     * One id, taken on first use and then kept, so every notify call replaces the same foreground
     * notification instead of adding new ones.
     */
    private val notificationId by lazy {
        NotificationIds.nextId()
    }
    private val notificationManager: NotificationManager by lazy {
        AppComponent.get(this).notificationManager
    }
    /**
     * May be null, in which case a normal start does nothing and subscribeToClipEvents returns
     * early.
     */
    private val couponRepository by lazy {
        InteractorLocator.INSTANCE.getGroceryInteractor(this)
    }
    /**
     * Holds both state subscriptions so onDestroy can dispose them together.
     */
    private val clipper by lazy { CompositeDisposable() }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        clipper.clear()
        subscribed = false
        super.onDestroy()
    }

    // Intent Action -> Event -> Notification
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Sent by the Cancel action built in createCancelIntent.
        if (intent?.action == "action_cancel_clip") {
            couponRepository?.cancelCurrentRequest()
            cancelClipping()
        } else {
            if (couponRepository != null && !subscribed) {
                Logger.debug(LogTags.tagOf(this), "Init subscription and start foreground")
                subscribed = true
                subscribeToClipEvents()
                // Called right after subscribing, so a state emitted at once can already update
                // the foreground notification through the shared id.
                startForeground(notificationId, buildPreparingNotification())
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun buildPreparingNotification(): Notification {
        val contentIntent = createContentIntent()

        return NotificationCompat.Builder(this, "jalmelia.notifications.firebase_v3")
            .setContentTitle("CVS Coupons")
            .setContentText("Preparing coupons for clipping...")
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setContentIntent(contentIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()
    }

    private fun createContentIntent(): PendingIntent {
        val resultIntent = Intent(this, GroceryCouponsActivity::class.java)

        val flags = AppUtils.immutableFlag(
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
        )
        return PendingIntent.getActivity(
            this,
            300,
            resultIntent,
            flags
        )
    }

    /**
     * Uses two subscriptions on the same stream: one for progress and one for completion, both
     * handled on the main thread.
     */
    private fun subscribeToClipEvents() {
        val couponRepository = this.couponRepository ?: return

        couponRepository.stateObservable.filter { it is GroceryCouponsController.ControllerState.ClippingWeeklyAds }
            .map { it as GroceryCouponsController.ControllerState.ClippingWeeklyAds }
            .filter { it.adsClipped.size < it.clippableAdIds.size }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // For example, 3 of 10 ads clipped gives index 4, and the title then shows 10
                    // - 4 + 1 = 7 remaining.
                    showProgressNotification(
                        currentAdIndex = it.adsClipped.size + 1,
                        totalAdsCount = it.clippableAdIds.size
                    )
                },
                { Logger.logException(it) }
            )
            .apply(clipper::add)

        couponRepository.stateObservable.filter { it is GroceryCouponsController.ControllerState.ClippingWeeklyAdsFinished }
            .map { it as GroceryCouponsController.ControllerState.ClippingWeeklyAdsFinished }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showCompletionNotification() },
                { Logger.logException(it) }
            )
            .apply(clipper::add)
    }

    /*  Progress  */

    private fun showProgressNotification(currentAdIndex: Int, totalAdsCount: Int) {
        val contentIntent = createContentIntent()
        val notification = NotificationCompat
            .Builder(this, "jalmelia.notifications.content_common")
            .setOngoing(true)
            .setContentTitle("Clipping weekly CVS coupons (${totalAdsCount - currentAdIndex + 1} remaining)")
            .setContentText("Clipping $currentAdIndex out of $totalAdsCount total...")
            .setProgress(100, 0, true)
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setContentIntent(contentIntent)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText("Clipping $currentAdIndex out of $totalAdsCount total...")
            )
            .setNumber(0)
            .addAction(R.drawable.ic_stat_not_cancel, "Cancel", createCancelIntent())
            .build()

        notificationManager.notify(notificationId, notification)
    }

    private fun createCancelIntent(): PendingIntent {
        // Points back at this service, so a tap comes in through onStartCommand with the cancel
        // action.
        val actionIntent = Intent(this, GroceryCouponsNotificationService::class.java).apply {
            action = "action_cancel_clip"
        }
        return PendingIntent.getService(
            this,
            0,
            actionIntent,
            AppUtils.immutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /*  Completion  */

    private fun showCompletionNotification() {
        val contentIntent = createContentIntent()

        val notification = NotificationCompat
            .Builder(this, "jalmelia.notifications.firebase_v3")
            .setContentTitle("CVS Coupons")
            .setContentText("All coupons have been clipped!")
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setContentIntent(contentIntent)
            .build()

        notificationManager.notify(notificationId, notification)
        // Passing false leaves the completion notification on screen after the service leaves the
        // foreground.
        stopForeground(false)
        stopSelf()
    }

    private fun cancelClipping() {
        // Detaches from the foreground first, and the cancel call that follows then removes the
        // notification.
        stopForeground(false)
        notificationManager.cancel(notificationId)
        stopSelf()
    }

    companion object
}
