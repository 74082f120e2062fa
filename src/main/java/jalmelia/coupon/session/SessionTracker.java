package jalmelia.coupon.session;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.analytics3.Analytics;

/**
 * Follows the app's usage sessions: a screen that leaves the foreground reports it here
 * (OldPhoneActivity.onPause). Each pause ends a session: its time is kept in the default preferences,
 * so the next session knows how long the app was away, and the session's end is logged with the
 * screen and the time since the previous session ended.
 */
public final class SessionTracker {
    public static final String TAG = "SessionTracker";

    /** When the last session ended (ms since the epoch; 0 before the first). */
    public static final String KEY_LAST_SESSION_END = "session_last_end";

    /** How many sessions have ended on this install. */
    public static final String KEY_SESSION_COUNT = "session_count";

    private static final SessionTracker INSTANCE = new SessionTracker();

    private SessionTracker() {
    }

    public static SessionTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onPause(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        long now = System.currentTimeMillis();
        long previousEnd = prefs.getLong(KEY_LAST_SESSION_END, 0L);
        int count = prefs.getInt(KEY_SESSION_COUNT, 0) + 1;
        prefs.edit().putLong(KEY_LAST_SESSION_END, now).putInt(KEY_SESSION_COUNT, count).apply();
        String since = previousEnd == 0L ? "first session" : ((now - previousEnd) / 1000L) + " s after the previous one";
        Analytics.getInstance().logMessage(TAG, "Session " + count + " ended on " + activity.getClass().getSimpleName() + ", " + since);
    }
}
