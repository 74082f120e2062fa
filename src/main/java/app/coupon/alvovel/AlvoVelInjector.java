/*
 * Hands six collaborators to an AlvoVelFeedFragment by plain field assignment, with no null checks
 * or ordering between the setters. A null argument leaves that field null.
 */
package app.coupon.alvovel;

import image.ImageLoader;

import app.analytics3.Analytics;

import app.settings2.AppPreferences;

import location2.LocationCoordinator;

import jalmelia.coupon.domain.repository.content.free.AlvoVelUnifiedRepository;
import jalmelia.coupon.feature.alvovel.AlvoVelConfigStorage;

/**
 * Static setters that write AlvoVelFeedFragment's dependencies straight into its fields, so
 * those fields must stay reachable from this package. A second call overwrites the earlier value.
 */
public abstract class AlvoVelInjector {
    /**
     * Each setter touches only its own field and reads nothing else. The calls can run in any
     * order, and skipping one leaves that field at whatever it already held.
     */
    public static void setConfigStorage(AlvoVelFeedFragment instance, AlvoVelConfigStorage configStorage) {
        instance.configStorage = configStorage;
    }

    public static void setEventsLogger(AlvoVelFeedFragment instance, Analytics eventsLogger) {
        instance.eventsLogger = eventsLogger;
    }

    public static void setImageLoader(AlvoVelFeedFragment instance, ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }

    public static void setLocationService(AlvoVelFeedFragment instance, LocationCoordinator locationService) {
        instance.locationService = locationService;
    }

    public static void setRepository(AlvoVelFeedFragment instance, AlvoVelUnifiedRepository repository) {
        instance.repository = repository;
    }

    public static void setSettingsProvider(AlvoVelFeedFragment instance, AppPreferences settingsProvider) {
        instance.settingsProvider = settingsProvider;
    }
}
