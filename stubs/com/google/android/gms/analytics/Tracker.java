/*
 * Stand-in for Google Analytics for Android (com.google.android.gms:play-services-analytics-impl),
 * which no registry serves. Plain stand-in: hits are built but sent nowhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Sends nothing: there is no analytics backend. */
    public void send(Map<String, String> params) {
        if (params == null) {
            throw new NullPointerException("params");
        }
    }
}
