/*
 * Stand-in for Dagger's generated members injector of FusedApiLocationUpdateRegHandler's
 * LocationBroadcastReceiver (the M2M SDK's other version's Dagger graph; not in the tree): it sets
 * the injected field.
 */
package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public final class FusedApiLocationUpdateRegHandler_LocationBroadcastReceiver_MembersInjector {
    public static void injectAnalyticsManager(FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver instance,
            AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
