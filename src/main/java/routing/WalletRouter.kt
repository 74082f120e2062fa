package routing

import android.app.Activity
import jalmelia.coupon.feature.login.ui.LoginActivity

/**
 * The way into the user's rewards wallet: the wallet is kept on the signed-in account, so it opens
 * the login screen (as the account links of auth.ProfileRouter do).
 */
object WalletRouter {
    fun open(activity: Activity) {
        activity.startActivity(LoginActivity.createIntent(activity))
    }
}
