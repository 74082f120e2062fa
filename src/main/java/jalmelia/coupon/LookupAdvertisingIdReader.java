/*
 * Reports the device's advertising ID and its limit-ad-tracking setting to the activity's
 * analytics tracker. If that lookup throws for any reason, it reports the Android ID instead.
 * getAdvertisingIdInfo blocks, so this task is for a background thread.
 */
package jalmelia.coupon;

import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

class LookupAdvertisingIdReader implements Runnable {
    final LookupActivity activity;

    LookupAdvertisingIdReader(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void run() {
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.activity.getApplicationContext());
            this.activity.analyticsTracker.setAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
        } catch (Exception e) {
            // fall back to the device's Android ID when the advertising ID is unavailable
            this.activity.analyticsTracker.setAndroidId(Settings.Secure.getString(this.activity.getContentResolver(), "android_id"));
        }
    }
}
