package jalmelia.coupon;

import android.os.Build;

import com.flurry.android.FlurryAgent;
import com.twitter.sdk.android.core.TwitterAuthConfig;

/**
 * Background startup task created by CouponApplication. There is no try block, so an exception
 * here stops the remaining steps.
 */
class CouponApplication$1 implements Runnable {
    final CouponApplication application;
    final TwitterAuthConfig authConfig;

    CouponApplication$1(CouponApplication application, TwitterAuthConfig authConfig) {
        this.application = application;
        this.authConfig = authConfig;
    }

    @Override
    public void run() {
        c.a.a.a.e_2.a(this.application, new com.twitter.sdk.android.a_2(this.authConfig), new com.b.a.a_2());
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this.application, "YOUR_FLURRY_API_KEY");
        com.facebook.s.D(this.application);
        // Guarded by API level, like the SDK setup on the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            com.applovin.b.m.p(this.application);
        }
    }
}
