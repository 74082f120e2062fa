/*
 * Stand-in for the M2M SDK's Dagger analytics module (its other version's graph; the tree holds
 * only its generated factories): analytics that record and send nothing.
 */
package com.nortafen.m2m.internal.di.modules;

import android.content.Context;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;
import com.nortafen.m2m.internal.data.LocalData;
import com.nortafen.m2m.internal.util.ConnectivityUtils;
import com.nortafen.m2m.internal.util.DebugUtils;

public class AnalyticsModule {
    public YandexMetricaAnalyticsProvider yandexMetricaAnalyticsProvider(Context context, LocalData localData,
            ConnectivityUtils connectivityUtils, DebugUtils debugUtils) {
        return new YandexMetricaAnalyticsProvider();
    }

    public Analytics analytics(YandexMetricaAnalyticsProvider provider, AbTestsManager abTestsManager) {
        return new Analytics(provider);
    }

    public AnalyticsManager analyticsManager(Analytics analytics, LocalData localData) {
        return new AnalyticsManager(analytics);
    }
}
