/*
 * Forwards analytics events to Firebase Analytics as named events and drops messages and screen
 * names. Each event's bundle carries its string parameters plus a user-info string. The Firebase
 * handle and the user-info string are both built once, from the application context, in the
 * constructor and reused for every event.
 */
package app.analytics3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.keywords.AppUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import jalmelia.coupon.model.Event;

public class FirebaseTracker implements Analytics.AnalyticsTracker {

    public final String userInfo;
    public final FirebaseAnalytics analytics;

    public FirebaseTracker(Context context) {
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        userInfo = AppUtils.buildRequestParams(context.getApplicationContext());
    }

    @Override
    public void logMessage(final String TAG, String message) {
        // messages are not sent to Firebase
    }

    @Override
    public void logScreen(String screenName) {
        // screen names are not sent to Firebase
    }

    public final Bundle toBundle(Map<String, String> params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    @Override
    public void onEvent(Event event) {
        Bundle bundle;
        if (event.getParams() != null) {
            bundle = toBundle(event.getParams());
        } else {
            bundle = new Bundle();
        }
        // "user_info" is written after the event's params, so it replaces any event param with the
        // same key. It is skipped when userInfo is null or empty.
        if (!TextUtils.isEmpty(userInfo)) {
            bundle.putString("user_info", userInfo);
        }

        String type = event.getType();
        analytics.logEvent(type, bundle);
    }
}
