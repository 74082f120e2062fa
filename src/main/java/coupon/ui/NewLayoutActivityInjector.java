/*
 * Static setters that each copy one dependency into a public field of a NewLayoutActivity, with no
 * checks and no return value. Each call replaces what the field held, so a second call keeps only
 * the last value and passing null clears the field. The setters do not depend on each other, so
 * the only order that matters is that each runs before activity code reads its field. Several
 * setter names differ from the field or type they touch, so go by the assignment.
 */
package coupon.ui;

import app.log.AdvertisingIdProvider;

import app.backend.UserApi;

import androidx.work.WorkManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import app.coupons.storage.SurveyHelper;

import products.ProductRepository;

import app.di2.AppComponent;

import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.data.service.BillingService;
import jalmelia.coupon.domain.repository.content.free.AlvoVelUnifiedRepository;
import jalmelia.coupon.view.coupon.EmptyStateViewController;

import location2.LocationCoordinator;

import app.groupon.feed.GrouponRepository;

import app.fenmelio.FenmeLioConfigInteractor;

import app.analytics2.RemoteFlags;

import app.analytics3.Analytics;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.settings2.AppPreferences;

import app.lookup.StringSingleFetcher;

import app.loading.AsyncLoader;

import app.profile.UserProfilePresenter;

import cache.ObjectSerializer;

import sweepstakes.SweepstakesRepository;

public abstract class NewLayoutActivityInjector {
    /**
     * Despite the setter's name, this fills advertisingIdProvider, not a cache field.
     */
    public static void setDataCache(NewLayoutActivity newLayoutActivity, AdvertisingIdProvider advertisingIdProvider) {
        newLayoutActivity.advertisingIdProvider = advertisingIdProvider;
    }

    /**
     * Stores the AppComponent object itself, not something taken from it.
     */
    public static void setAppComponent(NewLayoutActivity newLayoutActivity, AppComponent appComponent) {
        newLayoutActivity.appComponent = appComponent;
    }

    public static void setBillingService(NewLayoutActivity newLayoutActivity, BillingService billingService) {
        newLayoutActivity.billingService = billingService;
    }

    /**
     * The dealsCache field takes an ObjectSerializer.
     */
    public static void setDealsCache(NewLayoutActivity newLayoutActivity, ObjectSerializer objectSerializer) {
        newLayoutActivity.dealsCache = objectSerializer;
    }

    /**
     * couponRepository takes a ProductRepository, the same type the favorites and hot-items
     * activities store as repository.
     */
    public static void setCouponRepository(NewLayoutActivity newLayoutActivity, ProductRepository productRepository) {
        newLayoutActivity.couponRepository = productRepository;
    }

    /**
     * subscriptionRepository receives a FenmeLioConfigInteractor.
     */
    public static void setSubscriptionRepository(NewLayoutActivity newLayoutActivity, FenmeLioConfigInteractor fenmeLioConfigInteractor) {
        newLayoutActivity.subscriptionRepository = fenmeLioConfigInteractor;
    }

    /**
     * promoRepository receives RemoteFlags, which is a separate object from the
     * FirebaseRemoteConfig passed to setRemoteConfig.
     */
    public static void setPromoRepository(NewLayoutActivity newLayoutActivity, RemoteFlags remoteFlags) {
        newLayoutActivity.promoRepository = remoteFlags;
    }

    /**
     * The field written is emptyStateController, not emptyStateViewController.
     */
    public static void setEmptyStateViewController(NewLayoutActivity newLayoutActivity, EmptyStateViewController emptyStateViewController) {
        newLayoutActivity.emptyStateController = emptyStateViewController;
    }

    public static void setAnalytics(NewLayoutActivity newLayoutActivity, Analytics analytics) {
        newLayoutActivity.analytics = analytics;
    }

    public static void setFirebaseAuth(NewLayoutActivity newLayoutActivity, FirebaseAuth firebaseAuth) {
        newLayoutActivity.firebaseAuth = firebaseAuth;
    }

    public static void setAlvoVelRepository(NewLayoutActivity newLayoutActivity, AlvoVelUnifiedRepository alvoVelUnifiedRepository) {
        newLayoutActivity.alvoVelRepository = alvoVelUnifiedRepository;
    }

    public static void setGrouponRepository(NewLayoutActivity newLayoutActivity, GrouponRepository grouponRepository) {
        newLayoutActivity.grouponRepository = grouponRepository;
    }

    public static void setGson(NewLayoutActivity newLayoutActivity, Gson gson) {
        newLayoutActivity.gson = gson;
    }

    /**
     * locationRepository is filled with a LocationCoordinator.
     */
    public static void setLocationRepository(NewLayoutActivity newLayoutActivity, LocationCoordinator locationCoordinator) {
        newLayoutActivity.locationRepository = locationCoordinator;
    }

    public static void setRemoteConfig(NewLayoutActivity newLayoutActivity, FirebaseRemoteConfig remoteConfig) {
        newLayoutActivity.remoteConfig = remoteConfig;
    }

    public static void setAppSettings(NewLayoutActivity newLayoutActivity, AppPreferences appPreferences) {
        newLayoutActivity.appSettings = appPreferences;
    }

    /**
     * promoCodeRepository holds a StringSingleFetcher.
     */
    public static void setPromoCodeRepository(NewLayoutActivity newLayoutActivity, StringSingleFetcher stringSingleFetcher) {
        newLayoutActivity.promoCodeRepository = stringSingleFetcher;
    }

    /**
     * storeRepository takes an AsyncLoader; the details-activity injector stores the same type in
     * its own storeRepository.
     */
    public static void setStoreRepository(NewLayoutActivity newLayoutActivity, AsyncLoader asyncLoader) {
        newLayoutActivity.storeRepository = asyncLoader;
    }

    /**
     * referralRepository holds a UserApi instance.
     */
    public static void setReferralRepository(NewLayoutActivity newLayoutActivity, UserApi userApi) {
        newLayoutActivity.referralRepository = userApi;
    }

    /**
     * backHandler is filled with a SurveyHelper.
     */
    public static void setBackHandler(NewLayoutActivity newLayoutActivity, SurveyHelper surveyHelper) {
        newLayoutActivity.backHandler = surveyHelper;
    }

    /**
     * syncService receives a UserProfilePresenter.
     */
    public static void setSyncService(NewLayoutActivity newLayoutActivity, UserProfilePresenter userProfilePresenter) {
        newLayoutActivity.syncService = userProfilePresenter;
    }

    public static void setWorkManager(NewLayoutActivity newLayoutActivity, WorkManager workManager) {
        newLayoutActivity.workManager = workManager;
    }

    /**
     * sweepstakesRepository: read in onCreate (subscribeToSweepstakes), so it must be set before.
     */
    public static void setSweepstakesRepository(NewLayoutActivity newLayoutActivity, SweepstakesRepository sweepstakesRepository) {
        newLayoutActivity.sweepstakesRepository = sweepstakesRepository;
    }
}
