/*
 * Talks to the subscription-sharing backend: it registers a device once and remembers the
 * server-issued registered id, fetches the subscriptions of a registered device, generates a share
 * link, and adds a subscription for a link owner. login reads two cache entries, the device id and
 * its registered id. It reuses the registered id only when the cached device id matches the
 * caller's; otherwise it registers the device and writes both entries back after success. The
 * other calls are single API requests, and most map their response to one field. Every request
 * passes the stored API key, and the Kotlin Function1 objects are bridged to RxJava 1 callbacks
 * through small static cast helpers.
 */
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
        // fromCallable defers the two cache reads until subscription, and each new subscription
        // reads them again. A cached value that is not a number makes parseInt throw, which this
        // Single delivers as an error.
        Single cachedIdSingle = Single.fromCallable(new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                return ShareSubscriptionRepository.readCachedRegisteredDeviceId(ShareSubscriptionRepository.this, deviceId);
            }
        });
        final Function1 registerFunction = new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object cachedId) {
                return ShareSubscriptionRepository.registerDeviceIfNeeded(ShareSubscriptionRepository.this, deviceId, (Integer) cachedId);
            }
        };
        // Turns the cached id into either an immediate Single of that id or the registration
        // request, so the caller gets one registered id either way.
        Single registeredIdSingle = cachedIdSingle.flatMap(new Func1() {
            @Override // rx.functions.Func1
            public final Object call(Object cachedId) {
                return ShareSubscriptionRepository.invokeFlatMapper(registerFunction, cachedId);
            }
        });
        Intrinsics.checkNotNullExpressionValue(registeredIdSingle, "flatMap(...)");
        return registeredIdSingle;
    }

    public static final Integer readCachedRegisteredDeviceId(ShareSubscriptionRepository repository, String deviceId) {
        // These keys must match the ones written in cacheRegisteredDeviceId, or the cache is never
        // hit.
        String registeredDeviceIdKey = "share.subscription.repository.registered_device_id";
        String deviceIdKey = "share.subscription.repository.device_id";
        String cachedDeviceId = repository.cache.getCachedDeals(deviceIdKey);
        String cachedRegisteredDeviceId = repository.cache.getCachedDeals(registeredDeviceIdKey);
        // The cached id is only reused when it was registered for this same device
        if (cachedRegisteredDeviceId == null || StringsKt.isBlank(cachedRegisteredDeviceId) || !Intrinsics.areEqual(cachedDeviceId, deviceId)) {
            // Zero tells registerDeviceIfNeeded that a new registration is needed.
            return 0;
        }
        Logger.debug("ShareSubscriptionRepositoryImpl", "device id already exists = " + cachedRegisteredDeviceId);
        // Example: with device id abc and registered id 42 cached, login(abc) returns 42 here with
        // no request, while login(xyz) gets 0 from the branch above and registers.
        return Integer.valueOf(Integer.parseInt(cachedRegisteredDeviceId));
    }

    public static final Single registerDeviceIfNeeded(final ShareSubscriptionRepository repository, final String deviceId, Integer registeredDeviceId) {
        // Any value other than 0, including null, is passed through unchanged; only 0 triggers a
        // registration.
        if (registeredDeviceId == null || registeredDeviceId.intValue() != 0) {
            Logger.debug("ShareSubscriptionRepositoryImpl", "using cached device id...");
            return Single.just(registeredDeviceId);
        }
        Logger.debug("ShareSubscriptionRepositoryImpl", "no existing device id, retrieving a new one...");
        // The device id fills two parameters, and the platform is the fixed string android.
        Single<SubscriptionRegisterDeviceResponse> registerSingle = repository.api.registerDevice(repository.apiKey, deviceId, deviceId, "android");
        final Function1 idFunction = new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object response) {
                return ShareSubscriptionRepository.toRegisteredDeviceId((SubscriptionRegisterDeviceResponse) response);
            }
        };
        final Function1 cacheFunction = new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object newId) {
                return ShareSubscriptionRepository.cacheRegisteredDeviceId(repository, deviceId, (Integer) newId);
            }
        };
        // map pulls the registered id out of the response, and doOnSuccess stores it before the id
        // reaches the subscriber. A failed request skips the caching, so the next login tries to
        // register again.
        return registerSingle.map(new Func1() {
            @Override // rx.functions.Func1
            public final Object call(Object response) {
                return ShareSubscriptionRepository.invokeMapper(idFunction, response);
            }
        }).doOnSuccess(new Action1() {
            @Override // rx.functions.Action1
            public final void call(Object newId) {
                ShareSubscriptionRepository.invokeAction(cacheFunction, newId);
            }
        });
    }

    public static final Integer toRegisteredDeviceId(SubscriptionRegisterDeviceResponse response) {
        // This id is the value both cached and emitted by login.
        return response.getRegisteredDeviceId();
    }

    /**
     * Writes the device id and its registered id together so a later readCachedRegisteredDeviceId
     * sees a matching pair. The id is turned into text with toString, so it must not be null here;
     * Unit is returned to fit the Function1 result type.
     */
    public static final Unit cacheRegisteredDeviceId(ShareSubscriptionRepository repository, String deviceId, Integer registeredDeviceId) {
        Logger.debug("ShareSubscriptionRepositoryImpl", "New registeredDeviceId retrieved: " + registeredDeviceId);
        repository.cache.putDeals("share.subscription.repository.device_id", deviceId);
        repository.cache.putDeals("share.subscription.repository.registered_device_id", registeredDeviceId.toString());
        return Unit.INSTANCE;
    }

    /**
     * These helpers invoke a Function1 and cast its result to the type the RxJava callback
     * expects; a function that returns another type fails with ClassCastException.
     */
    public static final Integer invokeMapper(Function1 mapper, Object value) {
        return (Integer) mapper.invoke(value);
    }

    public static final void invokeAction(Function1 action, Object value) {
        action.invoke(value);
    }

    public static final Single invokeFlatMapper(Function1 flatMapper, Object value) {
        return (Single) flatMapper.invoke(value);
    }

    @Override // app.backend.UserApi
    public Single getUserProfile(String registeredDeviceId) {
        Intrinsics.checkNotNullParameter(registeredDeviceId, "registeredDeviceId");
        // The Single emits only the data list taken from the subscriptions response.
        Single<GetSubscriptionsResponse> subscriptionsSingle = this.api.getSubscriptions(this.apiKey, registeredDeviceId);
        final Function1 subscriptionsFunction = new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object response) {
                return ShareSubscriptionRepository.toSubscriptions((GetSubscriptionsResponse) response);
            }
        };
        Single subscriptionListSingle = subscriptionsSingle.map(new Func1() {
            @Override // rx.functions.Func1
            public final Object call(Object response) {
                return ShareSubscriptionRepository.invokeListMapper(subscriptionsFunction, response);
            }
        });
        Intrinsics.checkNotNullExpressionValue(subscriptionListSingle, "map(...)");
        return subscriptionListSingle;
    }

    public static final List toSubscriptions(GetSubscriptionsResponse response) {
        return response.getData();
    }

    public static final List invokeListMapper(Function1 mapper, Object value) {
        return (List) mapper.invoke(value);
    }

    @Override // app.backend.UserApi
    public Single<String> register(String registeredDeviceId) {
        Intrinsics.checkNotNullParameter(registeredDeviceId, "registeredDeviceId");
        // The Single emits only the short link taken from the generated share-link response.
        Single<SubscriptionGenerateShareLinkResponse> shareLinkSingle = this.api.generateShareLink(this.apiKey, registeredDeviceId);
        final Function1 shortLinkFunction = new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object response) {
                return ShareSubscriptionRepository.toShortLink((SubscriptionGenerateShareLinkResponse) response);
            }
        };
        Single<String> shortLinkSingle = shareLinkSingle.map(new Func1() {
            @Override // rx.functions.Func1
            public final Object call(Object response) {
                return ShareSubscriptionRepository.invokeStringMapper(shortLinkFunction, response);
            }
        });
        Intrinsics.checkNotNullExpressionValue(shortLinkSingle, "map(...)");
        return shortLinkSingle;
    }

    public static final String toShortLink(SubscriptionGenerateShareLinkResponse response) {
        return response.getShortLink();
    }

    public static final String invokeStringMapper(Function1 mapper, Object value) {
        return (String) mapper.invoke(value);
    }

    @Override // app.backend.UserApi
    public Completable deleteAccount(String linkOwnerId) {
        Intrinsics.checkNotNullParameter(linkOwnerId, "linkOwnerId");
        // Returns the addSubscription request for the link owner id, with the API key; its
        // completion or error is what the caller sees.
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
