package app.analytics3;

import android.content.Context;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

import jalmelia.coupon.model.Event;

/**
 * Fans each log call out to every registered tracker, in the order they were added.
 */
public class Analytics {

    public List<AnalyticsTracker> trackers = new ArrayList<>();

    public Analytics() {
    }

    public static Analytics getInstance() {
        return InstanceHolder.getInstance();
    }

    public void logMessage(String tag, String message) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.logMessage(tag, message);
        }
    }

    /**
     * This is a more suitable method to log errors. For logging messages
     * use {@link #logMessage(String, String)}
     *
     * @param TAG        the tag used for the message.
     * @param errorText  custom/description text associated with the error.
     * @param exception  the actual exception (if there was one).
     */
    public void logError(final String TAG, String errorText, Throwable exception) {

        // Skips only when all of the tag, the text and the exception detail are null. A null tag
        // with some text is still logged.
        if (TAG == null && errorText == null && (exception == null || (exception.getMessage() == null && exception.getCause() == null))) {
            //no point in logging an empty message.
            return;
        }

        for (AnalyticsTracker tracker : trackers) {
            //here it is safe to append the error message.
            tracker.logMessage(TAG, "error = [" + errorText + "], " + (exception == null ? "" : (exception.getMessage() + ", " + exception.getCause())));
        }
    }

    public void logEvent(final Event event) {

        // Null events are dropped here, so trackers can assume a non-null event.
        if (event == null) {
            return;
        }

        for (AnalyticsTracker tracker : trackers) {
            tracker.onEvent(event);
        }
    }

    public void addTracker(AnalyticsTracker tracker) {
        trackers.add(tracker);
    }

    public void logScreen(Context context, final int screenNameResId) {
        try {
            // Resolved once and shared by all trackers. An exception stops the remaining trackers
            // from receiving the screen.
            String screenName = context.getString(screenNameResId);
            for (AnalyticsTracker tracker : trackers) {
                tracker.logScreen(screenName);
            }


        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public interface AnalyticsTracker {
        void logMessage(final String TAG, String message);

        void logScreen(String screenName);

        void onEvent(Event event);
    }

    public static abstract class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized. Class initialization runs once per
         * class loader.
         */
        public static final Analytics instance = new Analytics();

        public static Analytics getInstance() {
            return instance;
        }
    }
}
