package auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.analytics3.Analytics
import app.keywords.AppUtils
import jalmelia.coupon.R
import jalmelia.coupon.feature.login.ui.LoginActivity
import jalmelia.coupon.model.Event

/**
 * Where the account actions lead: every sign-in path (the feed's "open_login" Share behaviour, the
 * Retry a signed-out user gets, the settings and profile links) opens the login screen; help opens
 * the support email, as the drawer's Help item does.
 */
object ProfileRouter {

    /** Request code of the sign-ins started here (the screens use 500 and 1000-1005); handleActivityResult reacts to it only. */
    const val REQUEST_SIGN_IN = 1010

    fun createLoginIntent(activity: Activity): Intent = LoginActivity.createIntent(activity)

    fun createSignInIntent(activity: Activity): Intent = LoginActivity.createIntent(activity)

    fun createIntent(activity: Activity): Intent = LoginActivity.createIntent(activity)

    fun share(activity: Activity) {
        activity.startActivityForResult(LoginActivity.createIntent(activity), REQUEST_SIGN_IN)
    }

    fun retry(activity: Activity) {
        activity.startActivityForResult(LoginActivity.createIntent(activity), REQUEST_SIGN_IN)
    }

    /** A sign-in started from a feed banner that ended signed in is logged as a sign-up. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, activity: Activity) {
        if (requestCode == REQUEST_SIGN_IN && resultCode == Activity.RESULT_OK) {
            Analytics.getInstance().logEvent(Event.signUp("Feed_Banner"))
        }
    }

    fun openHelp(context: Context) {
        AppUtils.sendEmail(
            context, listOf(context.getString(R.string.email)),
            context.getString(R.string.email_subject), AppUtils.buildDeviceInfo(context.applicationContext)
        )
    }
}
