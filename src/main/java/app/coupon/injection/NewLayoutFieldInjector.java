/*
 * Static setters that each write one supplied dependency into a field of a NewLayoutFragment, so
 * the fragment's fields are filled from outside instead of being built by the fragment. The class
 * keeps no state and has only static methods, so it is used without an instance. Each method
 * touches exactly one field and overwrites whatever was there, so the calls do not depend on one
 * another's order. All but one store the argument as given; the remote-config setter wraps it
 * first.
 */
package app.coupon.injection;

import app.analytics2.RemoteFlags;

import android.app.NotificationManager;

import api.ApiService;

import com.google.firebase.auth.FirebaseAuth;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import data.LayoutRepository;

import app.feed2.DealEndComparator;

import app.lookup.StringSingleFetcher;

import app.log.AdvertisingIdProvider;
import app.log.BlockedMerchantChecker;

import products.ProductRepository;

import recent.RecentlyViewedRepository;

import services.LayoutService;

import app.settings2.AppPreferences;

import jalmelia.coupon.data.service.BillingService;
import jalmelia.coupon.fragment.NewLayoutFragment;
import jalmelia.coupon.view.coupon.EmptyStateViewController;

public abstract class NewLayoutFieldInjector {
    public static void injectAdvertisingIdProvider(NewLayoutFragment injectionTarget, AdvertisingIdProvider advertisingIdProvider) {
        injectionTarget.advertisingIdProvider = advertisingIdProvider;
    }

    public static void injectBillingService(NewLayoutFragment injectionTarget, BillingService billingService) {
        injectionTarget.billingService = billingService;
    }

    public static void injectApiService(NewLayoutFragment injectionTarget, ApiService apiService) {
        injectionTarget.apiService = apiService;
    }

    public static void injectProductRepository(NewLayoutFragment injectionTarget, ProductRepository productRepository) {
        injectionTarget.productRepository = productRepository;
    }

    public static void injectRemoteFlags(NewLayoutFragment injectionTarget, RemoteFlags remoteFlags) {
        injectionTarget.remoteFlags = remoteFlags;
    }

    /**
     * The fragment field is named emptyStateController, which differs from the parameter type
     * name.
     */
    public static void injectEmptyStateViewController(NewLayoutFragment injectionTarget, EmptyStateViewController emptyStateViewController) {
        injectionTarget.emptyStateController = emptyStateViewController;
    }

    public static void injectLayoutRepository(NewLayoutFragment injectionTarget, LayoutRepository layoutRepository) {
        injectionTarget.layoutRepository = layoutRepository;
    }

    public static void injectFirebaseAuth(NewLayoutFragment injectionTarget, FirebaseAuth firebaseAuth) {
        injectionTarget.firebaseAuth = firebaseAuth;
    }

    /**
     * Unlike the other setters this one does not store its argument: it builds a new
     * config.RemoteConfig around the FirebaseRemoteConfig, so every call replaces the field with a
     * fresh wrapper over the given instance.
     */
    public static void injectRemoteConfig(NewLayoutFragment injectionTarget, FirebaseRemoteConfig remoteConfig) {
        injectionTarget.remoteConfig = new config.RemoteConfig(remoteConfig);
    }

    public static void injectBlockedMerchantChecker(NewLayoutFragment injectionTarget, BlockedMerchantChecker blockedMerchantChecker) {
        injectionTarget.blockedMerchantChecker = blockedMerchantChecker;
    }

    public static void injectDealEndComparator(NewLayoutFragment injectionTarget, DealEndComparator dealEndComparator) {
        injectionTarget.dealEndComparator = dealEndComparator;
    }

    /**
     * The fields written here and in the string-fetcher setter are named preferences and
     * stringFetcher, not after the setter names.
     */
    public static void injectAppPreferences(NewLayoutFragment injectionTarget, AppPreferences appPreferences) {
        injectionTarget.preferences = appPreferences;
    }

    public static void injectNotificationManager(NewLayoutFragment injectionTarget, NotificationManager notificationManager) {
        injectionTarget.notificationManager = notificationManager;
    }

    public static void injectStringSingleFetcher(NewLayoutFragment injectionTarget, StringSingleFetcher stringSingleFetcher) {
        injectionTarget.stringFetcher = stringSingleFetcher;
    }

    /**
     * The method name shortens the type, but the field written is recentlyViewedRepository.
     */
    public static void injectRecentlyViewedRepo(NewLayoutFragment injectionTarget, RecentlyViewedRepository recentlyViewedRepository) {
        injectionTarget.recentlyViewedRepository = recentlyViewedRepository;
    }

    public static void injectLayoutService(NewLayoutFragment injectionTarget, LayoutService layoutService) {
        injectionTarget.layoutService = layoutService;
    }
}
