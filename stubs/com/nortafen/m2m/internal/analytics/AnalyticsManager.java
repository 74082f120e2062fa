/*
 * Stand-in for the M2M SDK's analytics manager (its other version's Dagger graph; not in the
 * tree): the events that its handlers log go to Analytics, which records and sends nothing.
 */
package com.nortafen.m2m.internal.analytics;

public class AnalyticsManager {
    private final Analytics analytics;

    public AnalyticsManager(Analytics analytics) {
        this.analytics = analytics;
    }

    public void logEvent(String event) {
        analytics.logEvent(event);
    }
}
