/*
 * Stand-in for Dagger's generated members injector of GeofencingBroadcastReceiver (its other
 * version's Dagger graph; not in the tree): it sets the injected fields.
 */
package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;

import javax.inject.Provider;

public final class GeofencingBroadcastReceiver_MembersInjector {
    public static void injectAnalyticsManager(GeofencingBroadcastReceiver instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectAbTestLocationNotifyNetTaskProvider(GeofencingBroadcastReceiver instance, Provider<AbTestLocationNotifyNetTask> abTestLocationNotifyNetTaskProvider) {
        instance.abTestLocationNotifyNetTaskProvider = abTestLocationNotifyNetTaskProvider;
    }
}
