/*
 * Loads and shows a single full-screen ad for an activity. It chooses between an app-open ad and
 * an AdMob interstitial, and falls back to AdMob once when the first choice fails to load.
 * requestAd builds an AdRequest from preferences and launch-intent extras, then creates the ad
 * with this object as its callback. The ad reports back through onAdLoaded, onAdOpened or
 * onAdFailedToLoad. The shown flag allows only one show and also blocks further requests after
 * cancel; failures reach an optional listener that is held weakly.
 */
package app.coupons.storage;

import app.ads.analytics.AdAnalytics;
import app.ads.AdMobInterstitial;
import app.ads.appopen.AppOpenAdLoader;
import app.appopenad.AppOpenAdGate;
import admob.AdMobConfig;
import format.AdFormat;
import app.log.Logger;
import app.ads.screen.AdScreen;
import app.ads.screen.BaseFullScreenAd;
import app.ads.screen.FullScreenAd;
import app.settings2.AppPreferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Helper to display ads in activities which support interstitial ads
 */
public final class InterstitialAdLoader extends BaseFullScreenAd implements AdFormat.AdCallback, FullScreenAd {

    public static final String TAG = "F";

    /**
     * Held weakly so a pending ad load does not keep a finished activity in memory; every use
     * checks for null.
     */
    @NonNull
    public final WeakReference activityRef;

    @Nullable
    public final Intent launchIntent;

    @NonNull
    public final AdScreen adListener;

    @NonNull
    public final AppPreferences preferences;

    /**
     * Set once an ad is shown or the loader is cancelled; after that, requestAd does nothing and
     * show refuses.
     */
    @NonNull
    public final AtomicBoolean shown;

    /**
     * Once set, failure notifications are no longer delivered to the listener.
     */
    @NonNull
    public final AtomicBoolean cancelled;

    /**
     * Held weakly, so the caller must keep its own reference to the listener, or it may be
     * collected and never called.
     */
    @Nullable
    public WeakReference listenerRef;

    @Nullable
    public AdFormat currentAd;
    /**
     * Becomes true once a load failure leaves no fallback; hasFailed reports it, and it blocks
     * show.
     */
    public boolean fallbackFailed;
    /**
     * Load-only mode: the loaded ad waits for an explicit show call instead of showing on load,
     * and the app-open format is not used.
     */
    public boolean legacyRequested;

    public InterstitialAdLoader(Activity activity, Intent launchIntent, AdScreen adListener) {
        activityRef = new WeakReference<>(activity);
        shown = new AtomicBoolean(false);
        cancelled = new AtomicBoolean(false);
        this.launchIntent = launchIntent;
        // Preferences are read through the application context, so this field does not tie the
        // loader to the activity.
        preferences = AppPreferences.getInstance(activity.getApplicationContext());
        this.adListener = adListener;
        Logger.debug(TAG, "Created");
    }

    @MainThread
    private void notifyError(Throwable t) {
        // Nothing is delivered when no listener was set, the listener was collected, or the loader
        // was cancelled.
        FullScreenAd.FailureListener listener = listenerRef == null ? null : (FullScreenAd.FailureListener) listenerRef.get();
        if (listener != null) {
            if (!cancelled.get()) {
                listener.onFailure(t);
            }
        }
    }

    /**
     * @see FullScreenAd.FailureListener
     */
    @MainThread
    @Override
    public InterstitialAdLoader setListener(@Nullable FullScreenAd.FailureListener listener) {
        this.listenerRef = new WeakReference<>(listener);
        return this;
    }

    @MainThread
    @Override
    public FullScreenAd setLoadOnly() {
        // Set before requestAd so that createAd and onAdLoaded both see load-only mode.
        this.legacyRequested = true;
        requestAd();
        return this;
    }

    @Override
    public boolean hasFailed() {
        return fallbackFailed;
    }

    @Override
    public boolean show() {
        // compareAndSet makes a second call, or a call after an automatic show or a cancel, return
        // false without showing again.
        if (currentAd != null && !fallbackFailed && shown.compareAndSet(false, true)) {
            currentAd.show();
            return true;
        }
        return false;
    }

    @Override
    public boolean isShown() {
        return shown.get();
    }

    @Override
    public void cancel() {
        AdAnalytics.Tracker.INSTANCE.logLoaderCancelled(adListener, currentAd);
        // Marking the loader as shown turns later requestAd and show calls into no-ops.
        shown.set(true);
        cancelled.set(true);
    }

    @Override
    public FullScreenAd tryNext() {
        // Retries with the same selection logic; does nothing after a show or a cancel.
        requestAd();
        return this;
    }

    @MainThread
    public final void requestAd() {
        if (shown.get()) {
            Logger.debug(TAG, "Cannot request the ad to load. Ad has been already shown");
            return;
        }

        Activity activity = (Activity) activityRef.get();
        if (activity == null) {
            Logger.debug(TAG, "Cannot request the ad to load. Activity reference is null");
            return;
        }

        Logger.debug(TAG, "Requested to load the ad");

        Logger.debug(TAG, "Loading google ad...");
        AdRequest request = buildRequest();
        // A load that throws synchronously is reported to the listener like a failed load, but the
        // fallback is not tried.
        try {
            loadAd(request, activity);
        } catch (Throwable t) {
            Logger.logException(t);
            notifyError(t);
        }
    }

    public final AdFormat createAd(Activity activity) {
        // The app-open format is chosen only for auto-show loads, and only when its gate is
        // enabled for this activity; every other case uses an AdMob interstitial.
        if (!legacyRequested && AppOpenAdGate.instance.isEnabled(activity)) {
            Logger.debug(TAG, "Using new app open ad...");
            return new AppOpenAdLoader(activity, adListener, this);
        }

        return new AdMobInterstitial(activity, adListener, this);
    }

    public final void loadAd(AdRequest request, Activity activity) {
        Logger.debug(TAG, "Loading normal interstitial ad");
        currentAd = createAd(activity);
        currentAd.load(request);
    }

    public final AdRequest buildRequest() {
        Bundle extras = new Bundle();
        // The rdp network extra is 1 when the personalized-content preference is off and 0 when it
        // is on.
        extras.putInt("rdp", preferences.isPersonalizedContent() ? 0 : 1);

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        if (launchIntent != null) {
            // extra_keyword takes priority over extra_store_name, so at most one keyword is added.
            if (launchIntent.hasExtra("extra_keyword")) {
                builder.addKeyword(launchIntent.getStringExtra("extra_keyword"));
            } else if (launchIntent.hasExtra("extra_store_name")) {
                builder.addKeyword(launchIntent.getStringExtra("extra_store_name"));
            }
        }

        return builder.build();
    }

    public final boolean canFallback() {
        Activity activity = (Activity) activityRef.get();
        if (activity == null) {
            return false;
        }
        // Fallback is allowed only when the current ad is not an AdMob interstitial, so a failing
        // app-open ad gets one AdMob retry and a failing AdMob ad gets none.
        return !(currentAd instanceof AdMobInterstitial) && AdMobConfig.INSTANCE.isEnabled(activity.getApplicationContext());
    }

    public final void fallbackToAdMob() {
        Logger.debug(TAG, "Trying to fallback to admob...");
        Activity activity = (Activity) activityRef.get();
        if (activity == null) {
            // The activity is gone, so fallback is abandoned and reported as a failure.
            Logger.recordBreadcrumb(TAG, "Can't fallback to admob since activity is dead already");
            notifyError(new IllegalStateException());
            fallbackFailed = true;
            return;
        } else {
            AdFormat gAd = new AdMobInterstitial(activity, adListener, this);
            currentAd = gAd;
            // A fresh request is built, so any preference change since the first attempt is picked
            // up.
            gAd.load(buildRequest());
        }
    }

    @Override
    public void onAdLoaded() {
        Logger.debug(TAG, "onAdLoaded");
        addElapsed(currentAd);
        // In load-only mode the show is skipped and the caller decides when to call show.
        if (currentAd != null && !legacyRequested && shown.compareAndSet(false, true)) {
            currentAd.show();
            notifyError(null);
        }
    }

    @Override
    public void onAdOpened() {
        Logger.debug(TAG, "onAdOpened");
        if (fallbackFailed) {
            AdAnalytics.Tracker.INSTANCE.logShowedAfterFallback(adListener, currentAd);
        }
        markStart();
    }

    @Override
    public void onAdFailedToLoad(int errorCode, Throwable t) {
        String message = "Ad failed to load: " + errorCode;
        Logger.recordBreadcrumb(TAG, message);
        addElapsed(currentAd);
        // Trace: an app-open ad fails, canFallback is true, and an AdMob interstitial starts
        // loading. If that also fails, canFallback is false because currentAd is now an
        // AdMobInterstitial, so the listener gets an IllegalStateException and fallbackFailed is
        // set.
        boolean canFallback = canFallback();
        Logger.debug(TAG, "Can fallback from failure: " + canFallback);
        if (canFallback) {
            fallbackToAdMob();
        } else {
            notifyError(new IllegalStateException());
            fallbackFailed = true;
        }
    }
}
