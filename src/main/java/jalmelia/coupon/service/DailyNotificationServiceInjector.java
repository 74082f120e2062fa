/*
 * Static setters that assign an AppPreferences and a RemoteConfig to a DailyNotificationService's
 * package-private settingsProvider and config fields, which that service null-checks before use.
 */
package jalmelia.coupon.service;

import config.RemoteConfig;

import app.settings2.AppPreferences;

public abstract class DailyNotificationServiceInjector {

    static public void setSettingsProvider(DailyNotificationService instance, AppPreferences settingsProvider) {
        instance.settingsProvider = settingsProvider;
    }

    static public void setConfig(DailyNotificationService instance, RemoteConfig config) {
        instance.config = config;
    }

}
