/*
 * Stand-in for Dagger's generated members injector of LocationManager (the M2M SDK's other
 * version's Dagger graph; not in the tree): it sets the injected field.
 */
package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public final class LocationManager_MembersInjector {
    public static void injectAnalyticsManager(LocationManager instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
