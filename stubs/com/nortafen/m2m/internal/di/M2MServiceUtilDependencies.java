/*
 * Stand-in for the M2M SDK's service helpers' dependencies: what the graph injects into them (the
 * SDK's analytics) (its other version's Dagger graph; not in the tree).
 */
package com.nortafen.m2m.internal.di;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public class M2MServiceUtilDependencies {
    public AnalyticsManager analyticsManager;
}
