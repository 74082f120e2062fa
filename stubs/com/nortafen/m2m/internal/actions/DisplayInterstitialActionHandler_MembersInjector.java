/*
 * Stand-in for Dagger's generated members injector of DisplayInterstitialActionHandler (the M2M
 * SDK's other version's Dagger graph; not in the tree): it sets the injected field.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public final class DisplayInterstitialActionHandler_MembersInjector {
    public static void injectAnalyticsManager(DisplayInterstitialActionHandler instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
