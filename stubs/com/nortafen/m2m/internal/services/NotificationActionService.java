/*
 * Stand-in for the M2M SDK's notification action service: the graph gives it the SDK's analytics;
 * no notification action starts it here (its other version's Dagger graph; not in the tree).
 */
package com.nortafen.m2m.internal.services;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public class NotificationActionService {
    public AnalyticsManager analyticsManager;
}
