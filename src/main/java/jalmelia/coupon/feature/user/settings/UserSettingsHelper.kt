/*
 * Holds the email notification choices made from the UI; each one reaches the app preferences
 * through AppComponent from the given Context or Activity. The banner click either opens the
 * profile screen or turns notifications on, depending on the emailSettings flag. Finishing login
 * turns on the email preferences only when the login flag allows it. Banner visibility depends
 * only on the stored dismissed state. The two nested objects give the keys and defaults for the
 * login screen toggle and its text.
 */
package jalmelia.coupon.feature.user.settings

import android.app.Activity
import android.content.Context
import app.di.AppComponent
import app.featureflag.BoolFlag
import app.featureflag.StringResParameter
import featureflag.isEnabled
import auth.ProfileRouter
import jalmelia.coupon.R

object UserSettingsHelper {

    fun handleEnableEmailNotificationsBannerClick(activity: Activity) {
        val emailsFeatureEnabled = AppComponent.from(activity)
            .emailSettings()
            .isEnabled()

        // With the email settings flag off, the preference is left alone and the user is sent to
        // the profile screen.
        if (emailsFeatureEnabled.not()) {
            activity.startActivity(ProfileRouter.createIntent(activity))
        } else {
            AppComponent
                .from(activity)
                .appPreferences
                .setEmailNotificationEnabled(true)
        }
    }

    fun onCompletedLoginWithEmailNotificationsChecked(context: Context) {
        // When this flag is on (its default is true), the general, daily and hourly email
        // preferences are all set to true. When it is off, nothing changes.
        if (LoginScreenEmailNotificationsEnabled.isEnabled(context)) {
            AppComponent
                .from(context)
                .appPreferences
                .setEmailNotificationEnabled(true)

            AppComponent
                .from(context)
                .appPreferences
                .setEmailCouponDailyEnabled(true)

            AppComponent
                .from(context)
                .appPreferences
                .setEmailCouponHourlyEnabled(true)
        }
    }

    fun shouldShowEnableNotificationsBanner(context: Context): Boolean {
        val bannerDismissed = AppComponent
            .from(context)
            .appPreferences
            .isHideNotificationsBanner()

        // The banner is shown until it has been dismissed, and only the stored preference decides
        // this.
        return bannerDismissed.not()
    }

    object LoginScreenEmailNotificationsEnabled : BoolFlag {
        override fun getKey(): String = "android_login_screen_enable_email_notifications_enabled"
        override fun getDefaultValue(): Boolean = true
        override fun retrieveDefault(context: Context): Boolean = BoolFlag.DefaultImpls.retrieveDefault(this, context)
    }

    object LoginScreenEmailNotificationsEnableText : StringResParameter {
        override fun getKey(): String = "android_login_screen_enable_email_notifications_text"
        /**
         * The bundled login screen string is the default text for this parameter.
         */
        override fun getDefaultStringRes(): Int = R.string.emails_login_screen_text
        override fun getDefaultValue(): Any = StringResParameter.DefaultImpls.getDefaultValue(this)
        override fun retrieveDefault(context: Context): Any = StringResParameter.DefaultImpls.retrieveDefault(this, context)
    }
}
