/*
 * Exposes coupons as an RxJava Single backed by a cache that is handed to the CachedRepository
 * superclass. Each subscription runs CouponListCallable, which asks CachedRepository.readFromCache
 * for a value of type List<Object> and gets back an Optional. CouponListMapper then turns that
 * Optional into the emitted list. The cache expiry comes from CacheExpirationSetting, a
 * LongParameter with a key and a seven-day default, which is passed to the superclass at
 * construction.
 */
package app.coupon;

import android.content.Context;

import cache.DealsCache;
import app.coupon.CachedCouponRepository.Companion.CacheExpirationSetting;
import app.featureflag.LongParameter;
import app.log.Optional;
import app.repository.CachedRepository;
import app.util.Assertions;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CachedCouponRepository extends CachedRepository implements CouponSource {
    public static final Companion Companion = new Companion(null);

    public CachedCouponRepository(DealsCache cache, Gson gson, Context context) {
        // Java requires the super call first, so the superclass receives cache, gson and context
        // before the null checks below run.
        super(CacheExpirationSetting.INSTANCE, cache, gson, context);
        Intrinsics.checkNotNullParameter(cache, "cache");
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public Single getCoupons() {
        // The cache is read inside the callable handed to Single.fromCallable, not here, so building the stream
        // does not touch the cache yet.
        Single couponList = Single.fromCallable(new CouponListCallable(this));
        Intrinsics.checkNotNullExpressionValue(couponList, "fromCallable(...)");
        // The mapper runs once per successful read; an error thrown by the callable skips it and
        // goes straight to the subscriber.
        Single coupons = couponList.map(CouponListMapper.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(coupons, "map(...)");
        return coupons;
    }

    /**
     * Holds the repository so that the cache read happens inside call(), on whichever thread
     * subscribes to the Single.
     */
    public static final class CouponListCallable implements Callable {
        public final CachedRepository repository;

        public CouponListCallable(CachedRepository repository) {
            this.repository = repository;
        }

        @Override
        public final Optional call() {
            CachedRepository cache = this.repository;
            // The TypeToken subclass keeps the generic List<Object> type at runtime, which a plain
            // List.class would lose to erasure; a Gson-based read needs that full type.
            Type type = new CouponListTypeToken().getType();
            Intrinsics.checkNotNullExpressionValue(type, "getType(...)");
            return CachedRepository.readFromCache(cache, type);
        }

        public static final class CouponListTypeToken extends TypeToken<List<Object>> {
        }
    }

    public static final class CouponListMapper implements Function {
        public static final CouponListMapper INSTANCE = new CouponListMapper();

        // The cached value is only checked; the mapped result is always an empty list.
        public final List mapResponse(Optional it) {
            Intrinsics.checkNotNullParameter(it, "it");
            Assertions.check(it.getValue());
            return kotlin.collections.CollectionsKt.emptyList();
        }

        @Override
        public Object apply(Object obj) {
            return mapResponse((Optional) obj);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Passed to the superclass as its expiry setting: KEY names the tunable value, and the
         * default is TimeUnit.DAYS.toMillis(7), that is 7 × 24 × 3600 × 1000 = 604,800,000 ms.
         */
        public static final class CacheExpirationSetting implements LongParameter {
            public static final CacheExpirationSetting INSTANCE = new CacheExpirationSetting();
            public static final String KEY = "android_grocery_coupon_repository_cache_expiration_ms";
            public static final long DEFAULT_EXPIRATION_MS = TimeUnit.DAYS.toMillis(7);

            @Override
            public Long getDefaultValue() {
                return Long.valueOf(DEFAULT_EXPIRATION_MS);
            }

            @Override
            public Long retrieveDefault(Context context) {
                // Defers to the LongParameter interface's default implementation rather than
                // returning DEFAULT_EXPIRATION_MS directly.
                return LongParameter.DefaultImpls.retrieveDefault(this, context);
            }

            @Override
            public String getKey() {
                return KEY;
            }
        }
    }
}
