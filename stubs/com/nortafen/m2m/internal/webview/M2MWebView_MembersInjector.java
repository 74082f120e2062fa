/*
 * Stand-in for Dagger's generated members injector of M2MWebView (the M2M SDK's other version's
 * Dagger graph; not in the tree): it sets the injected field.
 */
package com.nortafen.m2m.internal.webview;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public final class M2MWebView_MembersInjector {
    public static void injectAnalyticsManager(M2MWebView instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
