/*
 * Stand-in for the M2M SDK's Yandex Metrica analytics provider (the Yandex Metrica SDK is not
 * served): it records and sends nothing; each event is only logged.
 */
package com.nortafen.m2m.internal.analytics.yandex;

import com.nortafen.m2m.internal.log.Log;

public class YandexMetricaAnalyticsProvider {
    public void reportEvent(String event) {
        Log.debug("inmarket.Analytics", "event (not sent): " + event);
    }
}
