/*
 * Loads the list of StoreV2 records as rx Singles, reading a JSON cache first and going to the
 * network when needed. load reads the cache lazily at subscription. On a miss or a stale entry,
 * fetchStoresFromNetwork asks the token provider for credentials and calls the authenticated
 * endpoint, retrying without credentials on error. Any list that arrives successfully is written
 * back to the cache with the current time. loadById runs the same path and picks one store by id.
 * The static helpers are the lambda bodies and take the repository and the value as explicit
 * arguments.
 */
package store.repository;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import api.ApiService;
import cache.DealsCache;
import coupons.FirebaseAuthCredentials;
import coupons.FirebaseTokenProvider;
import app.loading.AsyncLoader;
import app.log.Optional;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import kotlin.ranges.RangesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import rx.Single;

import store.repository.StoreRepository.Companion.CacheStores;
import jalmelia.coupon.domain.model.store.StoreV2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StoreRepository implements AsyncLoader {
    public static final Companion Companion = new Companion(null);
    public final String apiKey;
    public final ApiService api;
    public final DealsCache cache;
    public final Gson gson;
    public final FirebaseTokenProvider authProvider;

    public StoreRepository(String apiKey, ApiService api, DealsCache cache, Gson gson,
                           FirebaseTokenProvider authProvider) {
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        Intrinsics.checkNotNullParameter(api, "api");
        Intrinsics.checkNotNullParameter(cache, "cache");
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(authProvider, "authProvider");
        this.apiKey = apiKey;
        this.api = api;
        this.cache = cache;
        this.gson = gson;
        this.authProvider = authProvider;
    }

    // Indexes the stores by id and looks up the requested one.
    public static final Optional findStoreById(long id, List stores) {
        Optional.OptionalFactory companion = Optional.factory;
        Intrinsics.checkNotNull(stores);
        Iterable allStores = (Iterable) stores;
        // The capacity comes from the list size and is never below 16, so a list of 5 stores still
        // gets a 16-slot map, while larger lists are sized up front to avoid rehashing.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(allStores, 10)), 16);
        Map storesById = new LinkedHashMap<>(capacity);
        for (Object store : allStores) {
            // A later store with the same id replaces an earlier one in the map.
            storesById.put(((StoreV2) store).getId(), store);
        }
        // An empty list or an unknown id gives a null lookup, which is passed to the factory
        // unchanged.
        return companion.of(storesById.get(id));
    }

    public static final Optional mapWith(Function1 function, Object value) {
        return (Optional) function.invoke(value);
    }

    /**
     * Runs inside fromCallable, so the cache is read and parsed at subscription rather than when
     * load is called.
     */
    public static final Optional readCachedOptional(StoreRepository repository) {
        return Optional.factory.of(repository.readCachedStores());
    }

    public static final Single cachedOrFetch(StoreRepository repository, Optional cached) {
        Single source;
        // Whenever the optional is absent, the full network path runs; a present value is wrapped
        // with Single.just and no request is made.
        if (cached.isPresent()) {
            Object stores = cached.getOrThrow();
            Intrinsics.checkNotNull(stores);
            source = Single.just(stores);
        } else {
            source = repository.fetchStoresFromNetwork();
        }
        return source;
    }

    public static final Single resolveWith(Function1 function, Object value) {
        return (Single) function.invoke(value);
    }

    public static final void consumeWith(Function1 function, Object value) {
        function.invoke(value);
    }

    /**
     * Uses the token from the credentials Single resolved in fetchStoresFromNetwork.
     */
    public static final Single fetchWithCredentials(StoreRepository repository, FirebaseAuthCredentials credentials) {
        return repository.api.getStores(repository.apiKey, credentials.getToken());
    }

    public static final Single fetchWith(Function1 function, Object value) {
        return (Single) function.invoke(value);
    }

    /**
     * The error is ignored: whatever failed, the unauthenticated endpoint is called with the same
     * api key.
     */
    public static final Single fetchFallback(StoreRepository repository, Throwable error) {
        return repository.api.getStoresWithoutAuth(repository.apiKey);
    }

    /**
     * Returns Unit only so that it fits a Function1; the list is cached together with the current
     * time.
     */
    public static final Unit cacheFetched(StoreRepository repository, List stores) {
        Intrinsics.checkNotNull(stores);
        repository.cacheStores(stores);
        return Unit.INSTANCE;
    }

    @Override
    public Single load() {
        Single cached = Single.fromCallable(() -> readCachedOptional(this));
        Function1 resolver = given -> cachedOrFetch(this, (Optional) given);
        Single stores = cached.flatMap(value -> resolveWith(resolver, value));
        Intrinsics.checkNotNullExpressionValue(stores, "flatMap(...)");
        return stores;
    }

    @Override
    public Single loadById(long id) {
        // Each subscription repeats the whole load, including the cache read and possibly a
        // network call.
        Single stores = this.load();
        Function1 finder = given -> findStoreById(id, (List) given);
        Single store = stores.map(value -> mapWith(finder, value));
        Intrinsics.checkNotNullExpressionValue(store, "map(...)");
        return store;
    }

    public final List readCachedStores() {
        // Reads the same key that cacheStores writes; a missing entry returns null before any
        // parsing happens.
        String json = this.cache.getCachedDeals("cache.key.stores_v2");
        if (json == null) {
            return null;
        }
        CacheStores cacheStores = !(gson instanceof Gson) ? gson.fromJson(json,
                CacheStores.class) : GsonInstrumentation.fromJson(gson, json,
                CacheStores.class);
        // A cache entry that parses to null counts as a miss. For example, an entry written eight
        // days ago gives a difference of 691200000 ms, which is above 604800000, so null is
        // returned and load goes to the network. A clock set back before the stored time gives a
        // negative difference, which keeps the entry.
        if (cacheStores == null) {
            return null;
        }
        // Cached stores expire after seven days.
        return System.currentTimeMillis() - cacheStores.getTimeStamp() < 604800000 ? cacheStores.getStores() : null;
    }

    public final Single fetchStoresFromNetwork() {
        // Errors from this credentials Single and from the authenticated call both reach the
        // fallback, because onErrorResumeNext wraps the whole flatMap.
        Single credentials = (Single) authProvider.getCredentials(false);
        Function1 fetcher = given -> fetchWithCredentials(this, (FirebaseAuthCredentials) given);
        // On any error the request is retried without credentials; the result is cached.
        Single fetched = credentials.flatMap(value -> fetchWith(fetcher,
                value)).onErrorResumeNext(error -> fetchFallback(this, (Throwable) error));
        Function1 cacher = given -> cacheFetched(this, (List) given);
        // doOnSuccess sits after onErrorResumeNext, so a list from the fallback is cached too. If
        // the fallback also fails, the error reaches the subscriber and the cache stays as it was.
        Single result = fetched.doOnSuccess(value -> consumeWith(cacher, value));
        Intrinsics.checkNotNullExpressionValue(result, "doOnSuccess(...)");
        return result;
    }

    public final void cacheStores(List stores) {
        // Stamps the list with the current time, which readCachedStores later checks against its
        // seven-day window; each call overwrites the previous entry.
        CacheStores cacheStores = new CacheStores(System.currentTimeMillis(), stores);
        String json = !(gson instanceof Gson) ? gson.toJson(cacheStores) : GsonInstrumentation.toJson(
                gson, cacheStores);
        cache.putDeals("cache.key.stores_v2", json);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The JSON shape kept under the cache key: the write time in milliseconds and the list of
         * stores.
         */
        public static final class CacheStores {
            public final long timeStamp;
            // Typed, so that Gson reads a cached list back as StoreV2 objects.
            public final List<StoreV2> stores;

            public CacheStores(long timeStamp, List stores) {
                Intrinsics.checkNotNullParameter(stores, "stores");
                this.timeStamp = timeStamp;
                this.stores = stores;
            }

            public final List getStores() {
                return this.stores;
            }

            public final long getTimeStamp() {
                return this.timeStamp;
            }

            /**
             * Two entries are equal when both the timestamp and the store list are equal; hashCode
             * combines the same two fields.
             */
            @Override // java.lang.Object
            public boolean equals(Object object) {
                if (this == object) {
                    return true;
                } else if (!(object instanceof CacheStores)) {
                    return false;
                } else {
                    CacheStores cacheStores = (CacheStores) object;
                    if (this.timeStamp != cacheStores.timeStamp) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.stores, cacheStores.stores)) {
                        return false;
                    }
                    return true;
                }
            }

            @Override // java.lang.Object
            public int hashCode() {
                return Long.hashCode(this.timeStamp) * 31 + this.stores.hashCode();
            }

            @Override // java.lang.Object
            public String toString() {
                return "CacheStores(timeStamp=" + this.timeStamp + ", stores=" + this.stores + ")";
            }
        }
    }
}
