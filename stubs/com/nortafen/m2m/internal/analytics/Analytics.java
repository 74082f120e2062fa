/*
 * Stand-in for the M2M SDK's analytics (its other version's Dagger graph; not in the tree): the
 * events go to its Yandex Metrica provider, which records and sends nothing.
 */
package com.nortafen.m2m.internal.analytics;

import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;

public class Analytics {
    private final YandexMetricaAnalyticsProvider provider;

    public Analytics(YandexMetricaAnalyticsProvider provider) {
        this.provider = provider;
    }

    public void logEvent(String event) {
        provider.reportEvent(event);
    }
}
