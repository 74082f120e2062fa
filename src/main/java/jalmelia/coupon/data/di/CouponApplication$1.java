package jalmelia.coupon.data.di;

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
        io.fabric.sdk.android.Fabric.with(this.application, new com.twitter.sdk.android.Twitter(this.authConfig), new com.crashlytics.android.Crashlytics());
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this.application, "YOUR_FLURRY_API_KEY");
        com.facebook.FacebookSdk.sdkInitialize(this.application);
        // Guarded by API level, like the SDK setup on the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            com.applovin.sdk.AppLovinSdk.initializeSdk(this.application);
        }
    }
}
