package jalmelia.coupon.feature.user.settings

import android.app.Activity
import android.content.Context
import app.di.AppComponent
import app.featureflag.BoolFlag
import app.featureflag.StringResParameter
import featureflag.isEnabled
import profile.ProfileRouter
import jalmelia.coupon.R

object UserSettingsHelper {

    /**
     * With the email feature off, this opens the profile screen and leaves settings unchanged;
     * otherwise it turns email notifications on directly.
     */
    fun handleEnableEmailNotificationsBannerClick(activity: Activity) {
        val emailsFeatureEnabled = AppComponent.from(activity)
            .emailSettings()
            .isEnabled()

        if (emailsFeatureEnabled.not()) {
            activity.startActivity(ProfileRouter.createIntent(activity))
        } else {
            AppComponent
                .from(activity)
                .userSettings()
                .setEmailNotifications(true)
        }
    }

    /**
     * Only runs when the login-screen flag is on, which defaults to true; then it enables the main
     * email switch plus daily and hourly coupon emails.
     */
    fun onCompletedLoginWithEmailNotificationsChecked(context: Context) {
        if (LoginScreenEmailNotificationsEnabled.isEnabled(context)) {
            AppComponent
                .from(context)
                .userSettings()
                .setEmailNotifications(true)

            AppComponent
                .from(context)
                .userSettings()
                .setDailyCouponEmails(true)

            AppComponent
                .from(context)
                .userSettings()
                .setHourlyCouponEmails(true)
        }
    }

    /**
     * The banner stays visible until it has been dismissed.
     */
    fun shouldShowEnableNotificationsBanner(context: Context): Boolean {
        val bannerDismissed = AppComponent
            .from(context)
            .userSettings()
            .isBannerDismissed()

        return bannerDismissed.not()
    }

    object LoginScreenEmailNotificationsEnabled : BoolFlag {
        override val key: String = "android_login_screen_enable_email_notifications_enabled"
        override val defaultValue: Boolean = true
    }

    object LoginScreenEmailNotificationsEnableText : StringResParameter {
        override val key: String = "android_login_screen_enable_email_notifications_text"
        override val defaultStringRes: Int = R.string.emails_login_screen_text
    }
}
