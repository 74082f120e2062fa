/*
 * Stand-in for Flurry Analytics (com.flurry.android:analytics), which no registry serves.
 * Plain stand-in: the session is set up locally and nothing is recorded or sent.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private static boolean logEnabled = true;
    private static String apiKey;

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static synchronized void init(Context context, String key) {
        if (context == null) {
            throw new NullPointerException("Context passed to init was null");
        }
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("API key not specified");
        }
        apiKey = key;
    }
}
