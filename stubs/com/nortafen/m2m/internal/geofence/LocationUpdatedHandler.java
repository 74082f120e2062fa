/*
 * Stand-in for the M2M SDK's location update handler: the graph gives it the SDK's analytics; no
 * location update reaches it here (the built SDK's LocationFixService takes them) (its other
 * version's Dagger graph; not in the tree).
 */
package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public class LocationUpdatedHandler {
    public AnalyticsManager analyticsManager;
}
