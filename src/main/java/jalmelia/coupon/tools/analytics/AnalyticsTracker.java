package jalmelia.coupon.tools.analytics;

import android.content.Context;

import app.analytics3.Analytics;

import jalmelia.coupon.model.Event;

/**
 * The screen and event tracking of the older screens: each call goes to the app's analytics
 * fan-out (app.analytics3.Analytics), which hands it to every registered tracker.
 */
public final class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /** Logs the screen whose name is the string resource screenNameResId. */
    public void trackScreen(Context context, int screenNameResId) {
        Analytics.getInstance().logScreen(context, screenNameResId);
    }

    public void track(Event event) {
        Analytics.getInstance().logEvent(event);
    }

    /** Reports the device's advertising ID and whether the user limits ad tracking. */
    public void setAdvertisingId(String advertisingId, boolean limitAdTracking) {
        Analytics.getInstance().logMessage("AdvertisingId", advertisingId + (limitAdTracking ? " (limit ad tracking)" : ""));
    }

    /** Reports the device's Android ID, where no advertising ID could be read. */
    public void setAndroidId(String androidId) {
        Analytics.getInstance().logMessage("AndroidId", androidId);
    }
}
