/*
 * Stand-in for Dagger's generated members injector of DecisionActionHandler (its other version's
 * Dagger graph; not in the tree): it sets the injected fields.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public final class DecisionActionHandler_MembersInjector {
    public static void injectAnalyticsManager(DecisionActionHandler instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
