/*
 * Stand-in for Dagger's generated members injector of M2MWebViewClient (the M2M SDK's other
 * version's Dagger graph; not in the tree): it sets the injected field.
 */
package com.nortafen.m2m.internal.webview;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public final class M2MWebViewClient_MembersInjector {
    public static void injectAnalyticsManager(M2MWebViewClient instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
