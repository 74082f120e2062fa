/*
 * Static setters that place the analytics logger, app preferences and image loader into the
 * matching fields of a ProductDetailsActivity; each one only assigns its field, so the activity
 * has its dependencies only after these calls run.
 */
package app.store.list;

import image.ImageLoader;

import app.analytics3.Analytics;

import app.settings2.AppPreferences;

import jalmelia.coupon.ui.feed.product.ProductDetailsActivity;

public abstract class ProductDetailsInjector {
    public static void injectEventsLogger(ProductDetailsActivity target, Analytics eventsLogger) {
        target.eventsLogger = eventsLogger;
    }

    public static void injectSettingsProvider(ProductDetailsActivity target, AppPreferences settingsProvider) {
        target.settingsProvider = settingsProvider;
    }

    public static void injectImageLoader(ProductDetailsActivity target, ImageLoader imageLoader) {
        target.imageLoader = imageLoader;
    }
}
