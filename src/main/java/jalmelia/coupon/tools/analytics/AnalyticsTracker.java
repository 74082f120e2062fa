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
}
