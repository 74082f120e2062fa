/*
 * Stand-in for Dagger's generated members injector of LocalPushActionHandler (its other version's
 * Dagger graph; not in the tree): it sets the injected fields.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public final class LocalPushActionHandler_MembersInjector {
    public static void injectAnalyticsManager(LocalPushActionHandler instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
