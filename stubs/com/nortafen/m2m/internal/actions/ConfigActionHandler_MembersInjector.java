/*
 * Stand-in for Dagger's generated members injector of ConfigActionHandler (its other version's
 * Dagger graph; not in the tree): it sets the injected fields.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.Analytics;

public final class ConfigActionHandler_MembersInjector {
    public static void injectAnalytics(ConfigActionHandler instance, Analytics analytics) {
        instance.analytics = analytics;
    }
}
