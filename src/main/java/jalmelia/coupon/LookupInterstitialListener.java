/*
 * Drives a Flurry interstitial: a fetched ad is displayed at once, and fetch, display and error
 * events are logged under the "info" tag.
 */
package jalmelia.coupon;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;

import jalmelia.coupon.tools.Logger2;

/**
 * Interstitial listener. Errors are only logged with their code, and the unlisted callbacks do
 * nothing.
 */
class LookupInterstitialListener implements FlurryAdInterstitialListener {
    final LookupActivity activity;

    LookupInterstitialListener(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void onFetched(FlurryAdInterstitial flurryAdInterstitial) {
        Logger2.e("info", "fetched");
        // The ad is shown straight after the fetch, without waiting for onRendered.
        flurryAdInterstitial.displayAd();
    }

    @Override
    public void onRendered(FlurryAdInterstitial flurryAdInterstitial) {
    }

    @Override
    public void onDisplay(FlurryAdInterstitial flurryAdInterstitial) {
        Logger2.e("info", "onDisplay");
    }

    /**
     * Closing, leaving the app or clicking the ad triggers no action, so nothing is reset or
     * reloaded.
     */
    @Override
    public void onClose(FlurryAdInterstitial flurryAdInterstitial) {
    }

    @Override
    public void onAppExit(FlurryAdInterstitial flurryAdInterstitial) {
    }

    @Override
    public void onClicked(FlurryAdInterstitial flurryAdInterstitial) {
    }

    @Override
    public void onVideoCompleted(FlurryAdInterstitial flurryAdInterstitial) {
    }

    @Override
    public void onError(FlurryAdInterstitial flurryAdInterstitial, FlurryAdErrorType flurryAdErrorType, int i) {
        // Only the int code is logged and the error type is dropped; for example, code 2 logs
        // "error: 2".
        Logger2.e("info", "error: " + i);
    }
}
