/*
 * Loads and shows a Google Mobile Ads interstitial for the AdProvider base class, and passes each
 * SDK callback on to the base class's notify methods. loadAd starts InterstitialAd.load with the
 * ad unit picked for targetScreen. On success, AdLoadCallback stores the ad in the ad field and
 * attaches showCallback before calling notifyLoaded. showAd casts the given object and calls show,
 * after which FullScreenCallback reports the show, impression, click, dismissal or show failure.
 * Load failures are reported as an int code, show failures as that code turned into a String.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.log.Logger;

import app.ads.screen.AdScreen;

import ads.AdFormat;
import ads.AdProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AdMobInterstitial extends AdProvider {
    public static final Companion Companion = new Companion(null);
    public static final String adName = "admb";
    public InterstitialAd ad;
    public final AdLoadCallback loadCallback;
    /**
     * The ad unit id is resolved from targetScreen on the first getAdUnitId call and reused on
     * every later call.
     */
    public final Lazy adUnitId$delegate;
    public final AdScreen targetScreen;

    public final FullScreenCallback showCallback;

    public final class AdLoadCallback extends InterstitialAdLoadCallback {
        public AdLoadCallback() {
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            Intrinsics.checkNotNullParameter(error, "error");
            Logger.recordBreadcrumb("AdMobAdImplV2", "There was an error loading ad: " + error);
            // Only the SDK's numeric error code is passed on. The ad field is left as it was, so
            // getAd still returns any ad loaded earlier.
            AdMobInterstitial.this.notifyLoadFailed(error.getCode());
        }

        @Override
        public void onAdLoaded(InterstitialAd loadedAd) {
            Intrinsics.checkNotNullParameter(loadedAd, "loadedAd");
            AdMobInterstitial.this.ad = loadedAd;
            InterstitialAd ad = AdMobInterstitial.this.ad;
            if (ad != null) {
                // The content callback is attached before notifyLoaded runs, so a show started
                // from a load listener already reports its events through showCallback.
                ad.setFullScreenContentCallback(AdMobInterstitial.this.showCallback);
            }
            AdMobInterstitial.this.notifyLoaded();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final class FullScreenCallback extends FullScreenContentCallback {
        public FullScreenCallback() {
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            AdMobInterstitial.this.notifyAdClicked();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            AdMobInterstitial.this.notifyAdDismissed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError error) {
            Intrinsics.checkNotNullParameter(error, "error");
            super.onAdFailedToShowFullScreenContent(error);
            // The code is turned into a String here, while load failures pass the raw int.
            AdMobInterstitial.this.notifyShowFailed(String.valueOf(error.getCode()));
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            AdMobInterstitial.this.notifyImpression();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            AdMobInterstitial.this.notifyShown();
        }
    }

    public AdMobInterstitial(Activity activity, AdScreen targetScreen, AdFormat.AdCallback callback) {
        super(activity, targetScreen, callback);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(targetScreen, "targetScreen");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.targetScreen = targetScreen;
        // Deferred, so resolveAdUnitId reads targetScreen only after construction has finished and
        // that field is set.
        this.adUnitId$delegate = LazyKt.lazy(() -> resolveAdUnitId(this));
        this.loadCallback = new AdLoadCallback();
        this.showCallback = new FullScreenCallback();
    }

    // Picks the ad unit for the screen the ad is shown on
    public static final String resolveAdUnitId(AdMobInterstitial $this) {
        // Any screen without its own case falls through to the default id, for example a screen
        // other than the three listed.
        switch ($this.targetScreen) {
            case COUPON_DETAILS:
                return "YOUR_ADMOB_COUPON_DETAILS_INTERSTITIAL_ID";
            case STORE_DETAILS:
                return "YOUR_ADMOB_STORE_DETAILS_INTERSTITIAL_ID";
            case ONBOARD:
                return "YOUR_ADMOB_ONBOARD_INTERSTITIAL_ID";
            default:
                return "YOUR_ADMOB_DEFAULT_INTERSTITIAL_ID";
        }
    }

    @Override
    public String getName() {
        return adName;
    }

    @Override
    public void loadAd(AdRequest request, Activity activity) {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The result arrives later on loadCallback, either onAdLoaded or onAdFailedToLoad, not as
        // a return value.
        InterstitialAd.load(activity, getAdUnitId(), request, this.loadCallback);
    }

    @Override
    public void showAd(Activity activity, Object ad) {

        // The object must be an InterstitialAd or the cast throws ClassCastException. A null
        // passes the cast but is then rejected by the non-null check in showInterstitial.
        showInterstitial(activity, (InterstitialAd) ad);
    }

    public final String getAdUnitId() {
        // The first call runs resolveAdUnitId. Later calls return the cached string.
        return (String) this.adUnitId$delegate.getValue();
    }

    @Override
    public InterstitialAd getAd() {
        // Stays null until the first successful load.
        return this.ad;
    }

    public void showInterstitial(Activity activity, InterstitialAd ad) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(ad, "ad");
        ad.show(activity);
    }
}
