/*
 * Stand-in for the M2M SDK's geofencing receiver: the graph gives it the SDK's analytics and its
 * A/B test of the location notify request; no geofence event reaches it here (its other version's
 * Dagger graph; not in the tree).
 */
package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;

import javax.inject.Provider;

public class GeofencingBroadcastReceiver {
    public AnalyticsManager analyticsManager;
    public Provider<AbTestLocationNotifyNetTask> abTestLocationNotifyNetTaskProvider;
}
