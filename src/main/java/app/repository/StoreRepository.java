/*
 * Serves store data from app assets: store names are the keys of the store image id map that
 * StoreLoader returns, and the related stores for a name come from the map built by
 * loadRelatedStores. Both public calls wrap the work in fromCallable. The assets are therefore
 * read on whichever thread subscribes, and read again on each subscription.
 */
package app.repository;

import app.backend.CategoriesApi;

import cache.DealsCache;
import cache.ObjectSerializer;

import android.content.Context;

import app.util.Assertions;

import app.log.StoreLoader;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Single;

public class StoreRepository implements CategoriesApi {
    public final DealsCache cache;
    public final ObjectSerializer api;
    public final Context context;

    public StoreRepository(DealsCache cache, ObjectSerializer api, Context context) {
        this.cache = cache;
        this.api = api;
        this.context = context.getApplicationContext();
    }

    @Override
    public Observable<Collection<String>> getCategories(final boolean isTablet) {
        return Observable.fromCallable(new Callable() {
            @Override
            public Object call() {
                return StoreRepository.this.getStoreNames(isTablet);
            }
        });
    }

    @Override
    public Single<List<String>> getCategory(final String categoryName) {
        return Single.fromCallable(new Callable() {
            @Override
            public Object call() {
                return StoreRepository.this.getRelatedStores(categoryName);
            }
        });
    }

    /**
     * Empty type given to the serializer as the target class for the related-stores JSON.
     */
    public abstract static class RelatedStores {

    }

    public final Map<String, List<String>> loadRelatedStores() {
        String content = StoreLoader.readAssetFile("json/related_stores.json", this.context);
        // When the asset cannot be read, deserialization is skipped; the method returns an empty
        // map in both cases.
        if (content != null) {
            Assertions.check(this.api.deserialize(content, RelatedStores.class));
        }
        return Collections.emptyMap();
    }

    public final Collection<String> getStoreNames(boolean isTablet) {
        return StoreLoader.getStoreImageIds(this.context, isTablet).keySet();
    }

    public final List<String> getRelatedStores(String name) {
        Map<String, List<String>> relatedStores = this.loadRelatedStores();
        // The name is lowercased with the default locale before the lookup, and a key that is
        // absent gives an empty list.
        String key = name.toLowerCase();
        return relatedStores.containsKey(key) ? relatedStores.get(key) : Collections.emptyList();
    }
}
