/*
 * Stand-in for Dagger's generated members injector of LocationUpdatedHandler (its other version's
 * Dagger graph; not in the tree): it sets the injected fields.
 */
package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public final class LocationUpdatedHandler_MembersInjector {
    public static void injectAnalyticsManager(LocationUpdatedHandler instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
