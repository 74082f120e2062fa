/*
 * Stand-in for the M2M SDK's beacon monitor's dependencies: what the graph injects into it (the
 * SDK's analytics and A/B tests config) (its other version's Dagger graph; not in the tree).
 */
package com.nortafen.m2m.internal.di;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;

public class M2MBeaconMonitorDependencies {
    public AnalyticsManager analyticsManager;
    public AbTestsConfigManager abTestsConfigManager;
}
