/*
 * Stand-in for the M2M SDK's fused-location update registration (its other version's; not in the
 * tree; the built SDK's LocationFixService registers the updates): its receiver of the updates,
 * which the graph gives the SDK's analytics.
 */
package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public class FusedApiLocationUpdateRegHandler {
    public static class LocationBroadcastReceiver {
        public AnalyticsManager analyticsManager;
    }
}
