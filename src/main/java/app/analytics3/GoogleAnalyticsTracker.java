/*
 * Sends screen views and events to Google Analytics through one Tracker, which is created lazily
 * from the stored context on first use. A screen view sets the screen name on the tracker and then
 * sends a hit. An event is sent with its type as the action under a fixed category, and messages
 * are ignored.
 */
package app.analytics3;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import app.log.Logger;

import jalmelia.coupon.model.Event;

public class GoogleAnalyticsTracker implements Analytics.AnalyticsTracker {

    public Context context;
    public Tracker tracker;

    public GoogleAnalyticsTracker(Context context) {
        this.context = context;
    }

    @Override
    public void logMessage(final String TAG, String message) {
        // messages are not sent to Google Analytics
    }

    @Override
    public void logScreen(String screenName) {

        // Null or empty names are ignored, so no hit is sent with a blank screen.
        if (TextUtils.isEmpty(screenName)) {
            return;
        }

        Tracker tracker = getTracker();
        if (tracker == null) {
            return;
        }

        tracker.setScreenName(screenName);
        tracker.send((new HitBuilders.ScreenViewBuilder()).build());
    }

    public final Tracker getTracker() {
        // Built once and cached in the field, so later calls reuse the same Tracker along with the
        // screen name last set on it.
        if (tracker == null) {
            // string resource holding the tracking id
            tracker = GoogleAnalytics.getInstance(context).newTracker(context.getString(2131951962));
        }
        return tracker;
    }

    @Override
    public void onEvent(final Event event) {
        // Any failure, including a null event, is logged here and does not reach the caller.
        try {
            Tracker tracker = getTracker();
            tracker.send((new HitBuilders.EventBuilder())
                    .setAction(event.getType())
                    .setCategory("Android Event").build());
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }
}
