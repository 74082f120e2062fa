/*
 * Deferred task that handleDeepLink posts on the decor view: when run, it starts the coupon
 * details activity for the stored coupon ID from the stored activity.
 */
package jalmelia.coupon.feature.content.coupon.details;

import android.app.Activity;

public final class DeepLinkRunnable implements Runnable {
    private final Activity activity;
    private final String linkId;

    @Override
    public final void run() {
        activity.startActivity(CouponDetailsActivity.Companion.createIntentForCouponIdWithDefaults(
                CouponDetailsActivity.Companion, linkId, activity, false, 4, null));
    }

    public DeepLinkRunnable(Activity activity, String str) {
        this.activity = activity;
        this.linkId = str;
    }
}
