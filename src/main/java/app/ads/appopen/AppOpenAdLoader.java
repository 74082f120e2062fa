/*
 * Loads and shows app-open ads for one AdScreen through the AdProvider base class. loadAd builds
 * an Ad Manager request and passes it to AppOpenAd.load with the inner LoadCallback. That callback
 * stores a loaded ad in the ad field and reports success or failure to the base class. getAd then
 * returns the stored ad, and showAd displays it on an activity.
 */
package app.ads.appopen;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.AdFormat;
import ads.AdProvider;
import app.ads.screen.AdScreen;
import app.log.Logger;

public final class AppOpenAdLoader extends AdProvider {
    public static final Companion Companion = new Companion();
    private final String name = "aoa";
    @NonNull
    private final AdScreen targetScreen;
    /**
     * Null until the first successful load; each later success replaces it.
     */
    private AppOpenAd ad;
    private final LoadCallback loadCallback = new LoadCallback();

    public AppOpenAdLoader(@NonNull Activity activity, @NonNull AdScreen targetScreen, @NonNull AdFormat.AdCallback callback) {
        super(activity, targetScreen, callback);

        this.targetScreen = targetScreen;
    }

    @NonNull
    @Override
    public String getName() {
        return name;
    }

    @Override
    public void loadAd(@NonNull AdRequest request, @NonNull Activity activity) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();

        // Only the keywords and the AdMob network extras bundle are copied from the incoming
        // request, so other settings of that request are not carried over.
        for (String keyword : request.getKeywords()) {
            builder.addKeyword(keyword);
        }

        Bundle bundle = request.getNetworkExtrasBundle(AdMobAdapter.class);
        if (bundle != null) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }

        AppOpenAd.load(activity, getAdUnitId(), builder.build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    @Override
    public void showAd(Activity activity, @NonNull Object ad) {
        // Casts without checking, so an object that is not an AppOpenAd throws ClassCastException.
        showAd(activity, (AppOpenAd) ad);
    }

    @NonNull
    public final String getAdUnitId() {
        String adUnitId;
        // The ONBOARD screen uses its own ad unit, and every other screen shares the default one.
        switch (targetScreen) {
            case ONBOARD:
                adUnitId = "YOUR_ONBOARD_APP_OPEN_AD_UNIT_ID";
                break;
            default:
                adUnitId = "YOUR_APP_OPEN_AD_UNIT_ID";
                break;
        }
        return adUnitId;
    }

    @Override
    public AppOpenAd getAd() {
        return ad;
    }

    public void showAd(@NonNull Activity activity, @NonNull AppOpenAd ad) {
        ad.show(activity);
    }

    public final class LoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
        @Override
        public void onAdLoaded(@NonNull AppOpenAd loadedAd) {
            super.onAdLoaded(loadedAd);

            // Stored before notifyLoaded so that getAd already returns the new ad when the base
            // class is notified.
            ad = loadedAd;

            notifyLoaded();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError error) {
            super.onAdFailedToLoad(error);

            Logger.recordBreadcrumb("AppOpenAdImpl", "There was an error loading ad: " + error);

            // Only the numeric error code goes on to the base class; the full error text goes only
            // to the breadcrumb.
            notifyLoadFailed(error.getCode());
        }
    }

    public static final class Companion {
        private Companion() {}
    }
}
