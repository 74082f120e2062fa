/*
 * Static setters that each store one dependency in a public field of a
 * NewLayoutDetailsSecondActivity. A later call overwrites an earlier one, and null is stored as
 * given. The setters do not depend on each other, so any order works as long as all of them run
 * before the activity reads those fields. Field names often describe a different role from the
 * injected type, so go by the assignment.
 */
package coupon.ui;

import recent.RecentlyViewedRepository;

import com.google.firebase.auth.FirebaseAuth;

import products.ProductRepository;

import config.RemoteConfig;

import jalmelia.coupon.activity.NewLayoutDetailsSecondActivity;
import jalmelia.coupon.data.service.BillingService;

import location2.LocationCoordinator;

import app.settings2.AppPreferences;

import app.loading.AsyncLoader;

import events.UserEventService;

import app.log.AdvertisingIdProvider;

public abstract class NewLayoutDetailsSecondActivityInjector {
    /**
     * sessionInfo holds an AdvertisingIdProvider, the type NewLayoutActivity keeps in
     * advertisingIdProvider.
     */
    public static void setSessionInfo(NewLayoutDetailsSecondActivity newLayoutDetailsSecondActivity, AdvertisingIdProvider advertisingIdProvider) {
        newLayoutDetailsSecondActivity.sessionInfo = advertisingIdProvider;
    }

    public static void setBillingService(NewLayoutDetailsSecondActivity newLayoutDetailsSecondActivity, BillingService billingService) {
        newLayoutDetailsSecondActivity.billingService = billingService;
    }

    /**
     * shareHelper is filled with a ProductRepository.
     */
    public static void setShareHelper(NewLayoutDetailsSecondActivity newLayoutDetailsSecondActivity, ProductRepository productRepository) {
        newLayoutDetailsSecondActivity.shareHelper = productRepository;
    }

    public static void setFirebaseAuth(NewLayoutDetailsSecondActivity newLayoutDetailsSecondActivity, FirebaseAuth firebaseAuth) {
        newLayoutDetailsSecondActivity.firebaseAuth = firebaseAuth;
    }

    public static void setLocationProvider(NewLayoutDetailsSecondActivity newLayoutDetailsSecondActivity, LocationCoordinator locationCoordinator) {
        newLayoutDetailsSecondActivity.locationProvider = locationCoordinator;
    }

    /**
     * dealLogRepository receives the RecentlyViewedRepository.
     */
    public static void setDealLogRepository(NewLayoutDetailsSecondActivity newLayoutDetailsSecondActivity, RecentlyViewedRepository recentlyViewedRepository) {
        newLayoutDetailsSecondActivity.dealLogRepository = recentlyViewedRepository;
    }

    /**
     * analyticsHelper receives a RemoteConfig object.
     */
    public static void setAnalyticsHelper(NewLayoutDetailsSecondActivity newLayoutDetailsSecondActivity, RemoteConfig remoteConfig) {
        newLayoutDetailsSecondActivity.analyticsHelper = remoteConfig;
    }

    public static void setPreferences(NewLayoutDetailsSecondActivity newLayoutDetailsSecondActivity, AppPreferences appPreferences) {
        newLayoutDetailsSecondActivity.preferences = appPreferences;
    }

    public static void setStoreRepository(NewLayoutDetailsSecondActivity newLayoutDetailsSecondActivity, AsyncLoader asyncLoader) {
        newLayoutDetailsSecondActivity.storeRepository = asyncLoader;
    }

    public static void setUserEventRepository(NewLayoutDetailsSecondActivity newLayoutDetailsSecondActivity, UserEventService userEventRepository) {
        newLayoutDetailsSecondActivity.userEventRepository = userEventRepository;
    }
}
