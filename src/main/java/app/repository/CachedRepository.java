package app.repository;

import android.content.Context;
import android.text.TextUtils;

import app.featureflag.LongParameter;
import app.log.Optional;

import cache.DealsCache;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Base of the repositories that read their data back from the deals cache (app.coupon.CachedCouponRepository):
 * the JSON text kept under the repository's own key, turned back into the type that the subclass asks for with
 * Gson. The expiration setting (a LongParameter in milliseconds, read with the context) belongs to the cached
 * entry; DealsCache keeps the write time to itself, so the age is not checked here.
 */
public abstract class CachedRepository {
    public final LongParameter expirationSetting;
    public final DealsCache cache;
    public final Gson gson;
    public final Context context;

    public CachedRepository(LongParameter expirationSetting, DealsCache cache, Gson gson, Context context) {
        this.expirationSetting = expirationSetting;
        this.cache = cache;
        this.gson = gson;
        this.context = context;
    }

    /** One cache entry per repository class. */
    public String getCacheKey() {
        return getClass().getName();
    }

    /**
     * The cached value of the repository read as the given type; empty when nothing (or an empty text) is
     * cached under its key.
     */
    public static Optional readFromCache(CachedRepository repository, Type type) {
        String json = repository.cache.getCachedDeals(repository.getCacheKey());
        if (TextUtils.isEmpty(json)) {
            return Optional.factory.of(null);
        }
        return Optional.factory.of(repository.gson.fromJson(json, type));
    }
}
