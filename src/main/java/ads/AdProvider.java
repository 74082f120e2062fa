/*
 * Each source subclass supplies the SDK-specific load, show and ad lookup, while the final
 * loadAd(AdRequest) and show() wrap them with guards and analytics. A load runs from loadAd until
 * the subclass calls notifyLoaded or notifyLoadFailed, which clear the loading flag and record the
 * elapsed time before the callback hears of it. Showing is one-shot per instance, and both entry
 * points do nothing but log when the activity is gone.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;

import java.lang.ref.WeakReference;

import app.ads.analytics.AdAnalytics;
import app.ads.screen.AdScreen;

/**
 * Base of the ad sources: keeps the activity (weakly), the screen the ad is for and the loader's
 * callback; runs the checks around loading and showing that every source shares and logs them;
 * a source reports what its SDK answered through the notify methods, which time the load, log it
 * and pass it on to the callback.
 */
public abstract class AdProvider implements AdFormat {

    /**
     * Held weakly, so the activity can be collected while a load is pending; liveActivity then
     * yields null.
     */
    private final WeakReference<Activity> activityRef;
    private final AdScreen screen;
    private final AdFormat.AdCallback callback;
    /**
     * True from loadAd until the subclass reports an answer; a second loadAd in between is logged
     * and dropped.
     */
    private boolean loading;
    /**
     * Never reset, so each instance shows at most one ad; a later show() returns false.
     */
    private boolean showCalled;
    private long loadStartTime;
    private long elapsedTime;

    public AdProvider(Activity activity, AdScreen targetScreen, AdFormat.AdCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.screen = targetScreen;
        this.callback = callback;
    }

    public abstract void loadAd(AdRequest request, Activity activity);

    public abstract void showAd(Activity activity, Object ad);

    public abstract Object getAd();

    /**
     * Null when the activity was collected, is finishing or is destroyed, so neither loading nor
     * showing touches a dead screen.
     */
    private Activity liveActivity() {
        Activity activity = activityRef.get();
        return activity == null || activity.isFinishing() || activity.isDestroyed() ? null : activity;
    }

    @Override
    public final void loadAd(AdRequest request) {
        AdAnalytics.AdLoadEvents.instance.logLoadCalled(screen, this);
        Activity activity = liveActivity();
        if (activity == null) {
            AdAnalytics.AdLoadEvents.instance.logLoadCalledDestroyed(screen, this);
            return;
        }
        if (loading) {
            AdAnalytics.AdLoadEvents.instance.logLoadCalledRepeatedly(screen, this);
            return;
        }
        loading = true;
        // Taken before the subclass call, so the measured time includes the SDK's whole load.
        loadStartTime = System.currentTimeMillis();
        loadAd(request, activity);
        AdAnalytics.AdLoadEvents.instance.logLoadCalledSuccessfully(screen, this);
    }

    @Override
    public final boolean show() {
        AdAnalytics.AdLoadEvents.instance.logShowCalled(screen, this);
        Activity activity = liveActivity();
        if (activity == null) {
            AdAnalytics.AdLoadEvents.instance.logShowCalledDestroyed(screen, this);
            return false;
        }
        if (showCalled) {
            AdAnalytics.AdLoadEvents.instance.logShowCalledRepeatedly(screen, this);
            return false;
        }
        Object ad = getAd();
        if (ad == null) {
            AdAnalytics.AdLoadEvents.instance.logShowCalledNullAd(screen, this);
            return false;
        }
        // Set before showAd, so a repeated show() made while showAd runs is already rejected.
        showCalled = true;
        showAd(activity, ad);
        AdAnalytics.AdLoadEvents.instance.logShowedSuccessfully(screen, this);
        return true;
    }

    @Override
    public long getElapsedTime() {
        return elapsedTime;
    }

    /**
     * Example: a load started at 1000 ms and answered at 1750 ms leaves elapsedTime at 750, and
     * loading false so another load may start.
     */
    private void loadAnswered() {
        loading = false;
        elapsedTime = System.currentTimeMillis() - loadStartTime;
    }

    protected final void notifyLoadFailed(int errorCode) {
        loadAnswered();
        AdAnalytics.AdLoadEvents.instance.logLoadFailed(errorCode, screen, this, elapsedTime);
        // No Throwable is passed; only the SDK's error code reaches the loader.
        callback.onAdFailed(errorCode, null);
    }

    protected final void notifyLoaded() {
        loadAnswered();
        AdAnalytics.AdLoadEvents.instance.logLoadedSuccessfully(screen, this, elapsedTime);
        callback.onAdLoaded();
    }

    protected final void notifyShown() {
        AdAnalytics.AdShowEvents.instance.logShowedFullScreen(screen, this);
        callback.onAdOpened();
    }

    protected final void notifyAdClicked() {
        AdAnalytics.AdShowEvents.instance.logClicked(screen, this);
    }

    protected final void notifyAdDismissed() {
        AdAnalytics.AdShowEvents.instance.logDismissed(screen, this);
    }

    protected final void notifyShowFailed(String reason) {
        AdAnalytics.AdShowEvents.instance.logShowFailed(screen, this, reason);
    }

    protected final void notifyImpression() {
        AdAnalytics.AdShowEvents.instance.logImpression(screen, this);
    }
}
