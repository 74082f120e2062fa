/*
 * Sets the dependencies of a MessagingService by assigning its fields directly, with one static
 * method per field and no other logic. Each method writes the given object into one public field
 * of the service and replaces any earlier value. For example, injectPreferences stores the
 * BlockedMerchantChecker in storeMap, and injectImageLoader stores the AppPreferences in
 * preferences. Nothing checks for null or enforces an order, so the service sees whatever was
 * assigned last before it reads a field.
 */
package app.push;

import android.app.NotificationManager;

import com.google.gson.Gson;

import app.log.BlockedMerchantChecker;

import app.analytics3.Analytics;

import app.backend.PasswordResetApi;

import app.settings2.AppPreferences;

import image.ImageLoader;

import jalmelia.coupon.service.firebase.MessagingService;

public abstract class MessagingInjector {

    public static void injectPreferences(MessagingService messagingService, BlockedMerchantChecker blockedMerchantChecker) {
        messagingService.storeMap = blockedMerchantChecker;
    }

    public static void injectAnalytics(MessagingService messagingService, Analytics analytics) {
        messagingService.analytics = analytics;
    }

    public static void injectGson(MessagingService messagingService, Gson gson) {
        messagingService.gson = gson;
    }

    public static void injectApiService(MessagingService messagingService, ImageLoader imageLoader) {
        messagingService.imageLoader = imageLoader;
    }

    public static void injectNotificationManager(MessagingService messagingService, NotificationManager notificationManager) {
        messagingService.notificationManager = notificationManager;
    }

    public static void injectDatabase(MessagingService messagingService, PasswordResetApi database) {
        messagingService.repository = database;
    }

    public static void injectImageLoader(MessagingService messagingService, AppPreferences appPreferences) {
        messagingService.preferences = appPreferences;
    }
}
