package admob

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.ads.screen.AdScreen
import app.ads.screen.FallbackFullScreenAd
import app.ads.screen.FullScreenAd
import app.di.AppComponent

/**
 * Where the screens get their full-screen ads: whether ads run for this user, and the ad loader of
 * a screen. A paid subscription (or ads paused by a rewarded video, which the billing service counts
 * as paid) turns the full-screen ads off.
 */
object AdMobConfig {

    fun isPremium(context: Context): Boolean =
        AppComponent.from(context).getBillingService().isPaidUser()

    fun isEnabled(context: Context): Boolean = !isPremium(context)

    /**
     * The loader of one full-screen ad for [adScreen]; the intent's keyword and store name go into
     * the ad request. Nothing loads until the caller asks: setLoadOnly() preloads it for a later
     * show(), tryNext() loads it and shows it as soon as it is loaded.
     */
    @JvmOverloads
    fun createFullScreenAd(activity: Activity, adScreen: AdScreen, intent: Intent? = null): FullScreenAd =
        FallbackFullScreenAd(activity, adScreen, intent)
}
