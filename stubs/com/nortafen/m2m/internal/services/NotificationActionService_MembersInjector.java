/*
 * Stand-in for Dagger's generated members injector of NotificationActionService (its other
 * version's Dagger graph; not in the tree): it sets the injected fields.
 */
package com.nortafen.m2m.internal.services;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public final class NotificationActionService_MembersInjector {
    public static void injectAnalyticsManager(NotificationActionService instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
