package app.repository;

import api.ApiService;

import app.backend.UserApi;

import cache.DealsCache;

import app.log.Logger;

import kotlin.text.StringsKt;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import rx.Completable;
import rx.Single;
import rx.functions.Action1;
import rx.functions.Func1;

import jalmelia.coupon.domain.model.subscription.GetSubscriptionsResponse;
import jalmelia.coupon.domain.model.subscription.SubscriptionGenerateShareLinkResponse;
import jalmelia.coupon.domain.model.subscription.SubscriptionRegisterDeviceResponse;

/**
 * Handles device registration, subscription lists and share links through the API. The registered
 * device id from the server is cached in DealsCache together with the device id it was issued for.
 */
public final class ShareSubscriptionRepository implements UserApi {
    public static final Companion Companion = new Companion(null);
    public final String apiKey;
    public final ApiService api;
    public final DealsCache cache;

    public ShareSubscriptionRepository(String apiKey, ApiService api, DealsCache cache) {
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        Intrinsics.checkNotNullParameter(api, "api");
        Intrinsics.checkNotNullParameter(cache, "cache");
        this.apiKey = apiKey;
        this.api = api;
        this.cache = cache;
    }

    @Override // app.backend.UserApi
    public Single login(final String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        // fromCallable defers the cache read until subscription, and any exception it throws
        // arrives as an error of the Single.
        Single singleFromCallable = Single.fromCallable(new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                return ShareSubscriptionRepository.readCachedRegisteredDeviceId(ShareSubscriptionRepository.this, deviceId);
            }
        });
        final Function1 function1 = new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                return ShareSubscriptionRepository.registerDeviceIfNeeded(ShareSubscriptionRepository.this, deviceId, (Integer) obj);
            }
        };
        // Either reuses the cached registered id or registers the device, and emits the registered
        // id.
        Single singleFlatMap = singleFromCallable.flatMap(new Func1() {
            @Override // rx.functions.Func1
            public final Object call(Object obj) {
                return ShareSubscriptionRepository.invokeFlatMapper(function1, obj);
            }
        });
        Intrinsics.checkNotNullExpressionValue(singleFlatMap, "flatMap(...)");
        return singleFlatMap;
    }

    /**
     * Returns 0 to mean nothing usable is cached. With device_id "abc" and registered id "42"
     * cached, "abc" gives 42 and "xyz" gives 0. A cached value that is not a number makes parseInt
     * throw NumberFormatException.
     */
    public static final Integer readCachedRegisteredDeviceId(ShareSubscriptionRepository shareSubscriptionRepository, String deviceId) {
        String registeredDeviceIdKey = "share.subscription.repository.registered_device_id";
        String deviceIdKey = "share.subscription.repository.device_id";
        String cachedDeviceId = shareSubscriptionRepository.cache.getCachedDeals(deviceIdKey);
        String cachedRegisteredDeviceId = shareSubscriptionRepository.cache.getCachedDeals(registeredDeviceIdKey);
        // The cached id is only reused when it was registered for this same device
        if (cachedRegisteredDeviceId == null || StringsKt.isBlank(cachedRegisteredDeviceId) || !Intrinsics.areEqual(cachedDeviceId, deviceId)) {
            return 0;
        }
        Logger.debug("ShareSubscriptionRepositoryImpl", "device id already exists = " + cachedRegisteredDeviceId);
        return Integer.valueOf(Integer.parseInt(cachedRegisteredDeviceId));
    }

    public static final Single registerDeviceIfNeeded(final ShareSubscriptionRepository shareSubscriptionRepository, final String deviceId, Integer registeredDeviceId) {
        // Only exactly 0 starts a registration. readCachedRegisteredDeviceId never returns null,
        // so in practice only non-zero ids take this branch.
        if (registeredDeviceId == null || registeredDeviceId.intValue() != 0) {
            Logger.debug("ShareSubscriptionRepositoryImpl", "using cached device id...");
            return Single.just(registeredDeviceId);
        }
        Logger.debug("ShareSubscriptionRepositoryImpl", "no existing device id, retrieving a new one...");
        Single<SubscriptionRegisterDeviceResponse> registerSingle = shareSubscriptionRepository.api.registerDevice(shareSubscriptionRepository.apiKey, deviceId, deviceId, "android");
        final Function1 function1 = new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                return ShareSubscriptionRepository.toRegisteredDeviceId((SubscriptionRegisterDeviceResponse) obj);
            }
        };
        final Function1 cacheFunction = new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                return ShareSubscriptionRepository.cacheRegisteredDeviceId(shareSubscriptionRepository, deviceId, (Integer) obj);
            }
        };
        // The cache is written in doOnSuccess, so only after registration succeeds; a failed call
        // leaves the old entries and passes the error to the subscriber.
        Single<Integer> singleDoOnSuccess = registerSingle.map(new Func1() {
            @Override // rx.functions.Func1
            public final Object call(Object obj) {
                return ShareSubscriptionRepository.invokeMapper(function1, obj);
            }
        }).doOnSuccess(new Action1() {
            @Override // rx.functions.Action1
            public final void call(Object obj) {
                ShareSubscriptionRepository.invokeAction(cacheFunction, obj);
            }
        });
        return singleDoOnSuccess;
    }

    public static final Integer toRegisteredDeviceId(SubscriptionRegisterDeviceResponse subscriptionRegisterDeviceResponse) {
        return subscriptionRegisterDeviceResponse.getRegisteredDeviceId();
    }

    /**
     * Both keys are written so a later readCachedRegisteredDeviceId matches on the device id.
     * registeredDeviceId must be non-null: toString would throw inside doOnSuccess and fail the
     * Single.
     */
    public static final Unit cacheRegisteredDeviceId(ShareSubscriptionRepository shareSubscriptionRepository, String deviceId, Integer registeredDeviceId) {
        Logger.debug("ShareSubscriptionRepositoryImpl", "New registeredDeviceId retrieved: " + registeredDeviceId);
        shareSubscriptionRepository.cache.putDeals("share.subscription.repository.device_id", deviceId);
        DealsCache dealsCache = shareSubscriptionRepository.cache;
        dealsCache.putDeals("share.subscription.repository.registered_device_id", registeredDeviceId.toString());
        return Unit.INSTANCE;
    }

    /**
     * Adapts the Kotlin function to Rx; the cast throws ClassCastException if the function returns
     * anything but an Integer.
     */
    public static final Integer invokeMapper(Function1 function1, Object obj) {
        return (Integer) function1.invoke(obj);
    }

    public static final void invokeAction(Function1 function1, Object obj) {
        function1.invoke(obj);
    }

    public static final Single invokeFlatMapper(Function1 function1, Object obj) {
        return (Single) function1.invoke(obj);
    }

    @Override // app.backend.UserApi
    public Single getUserProfile(String registeredDeviceId) {
        Intrinsics.checkNotNullParameter(registeredDeviceId, "registeredDeviceId");
        Single<GetSubscriptionsResponse> subscriptionsSingle = this.api.getSubscriptions(this.apiKey, registeredDeviceId);
        final Function1 function1 = new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                return ShareSubscriptionRepository.toSubscriptions((GetSubscriptionsResponse) obj);
            }
        };
        Single single = subscriptionsSingle.map(new Func1() {
            @Override // rx.functions.Func1
            public final Object call(Object obj) {
                return ShareSubscriptionRepository.invokeListMapper(function1, obj);
            }
        });
        Intrinsics.checkNotNullExpressionValue(single, "map(...)");
        return single;
    }

    public static final List toSubscriptions(GetSubscriptionsResponse getSubscriptionsResponse) {
        return getSubscriptionsResponse.getData();
    }

    public static final List invokeListMapper(Function1 function1, Object obj) {
        return (List) function1.invoke(obj);
    }

    @Override // app.backend.UserApi
    public Single<String> register(String registeredDeviceId) {
        Intrinsics.checkNotNullParameter(registeredDeviceId, "registeredDeviceId");
        Single<SubscriptionGenerateShareLinkResponse> shareLinkSingle = this.api.generateShareLink(this.apiKey, registeredDeviceId);
        final Function1 function1 = new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                return ShareSubscriptionRepository.toShortLink((SubscriptionGenerateShareLinkResponse) obj);
            }
        };
        Single<String> single = shareLinkSingle.map(new Func1() {
            @Override // rx.functions.Func1
            public final Object call(Object obj) {
                return ShareSubscriptionRepository.invokeStringMapper(function1, obj);
            }
        });
        Intrinsics.checkNotNullExpressionValue(single, "map(...)");
        return single;
    }

    public static final String toShortLink(SubscriptionGenerateShareLinkResponse subscriptionGenerateShareLinkResponse) {
        return subscriptionGenerateShareLinkResponse.getShortLink();
    }

    public static final String invokeStringMapper(Function1 function1, Object obj) {
        return (String) function1.invoke(obj);
    }

    @Override // app.backend.UserApi
    public Completable deleteAccount(String linkOwnerId) {
        Intrinsics.checkNotNullParameter(linkOwnerId, "linkOwnerId");
        return this.api.addSubscription(this.apiKey, linkOwnerId);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
