/*
 * Stand-in for Dagger's generated members injector of M2MServiceUtilDependencies (its other
 * version's Dagger graph; not in the tree): it sets the injected fields.
 */
package com.nortafen.m2m.internal.di;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public final class M2MServiceUtilDependencies_MembersInjector {
    public static void injectAnalyticsManager(M2MServiceUtilDependencies instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
