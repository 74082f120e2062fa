package jalmelia.coupon.helper;

import android.app.Activity;
import android.widget.Toast;

import jalmelia.coupon.R;

/** Messages the older deal screens show the user. */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** Tells the user that the deals could not be loaded; nothing once the screen is gone. */
    public static void showLoadError(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, R.string.deals_load_error, Toast.LENGTH_SHORT).show();
    }
}
