/*
 * Checks that ShareSubscriptionRepository, used as a UserApi, registers a device through a
 * Retrofit ApiService, keeps the returned id in a DealsCache, and turns an id into a share link.
 * BackendServer is started once for the class. A map-backed cache lets the test read the stored id
 * and plant a different one.
 */
package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import api.ApiService;
import app.backend.UserApi;
import backend.BackendServer;
import cache.DealsCache;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Single;

/** UserApi as the coupon-check dialog uses it: the device registers once, then its share link is asked for. */
public class ShareSubscriptionRepositoryTest {

    /**
     * Runs once, before any test, so the backend is up before the first ApiService call.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    /**
     * DealsCache over a HashMap, so the test can read and overwrite entries directly. putDeals
     * stores String.valueOf(value), so an Integer 7 and the string "7" read back alike. A missing
     * key reads as null from every read method.
     */
    static class MapCache implements DealsCache {
        final Map<String, String> values = new HashMap<>();
        @Override public void clearDeals(String key) { values.remove(key); }
        @Override public Single<String> readDealsSingle(String key) { return Single.just(values.get(key)); }
        @Override public void putDeals(String key, Object value) { values.put(key, String.valueOf(value)); }
        @Override public Observable<String> readDealsObservable(String key) { return Observable.just(values.get(key)); }
        @Override public String getCachedDeals(String key) { return values.get(key); }
    }

    @Test
    public void deviceRegistersOnceAndItsIdGivesTheShareLink() {
        // The Gson converter and the RxJava call adapter let ApiService methods return Rx types
        // that the repository can compose.
        ApiService api = new Retrofit.Builder().baseUrl("https://api.example/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(ApiService.class);
        MapCache cache = new MapCache();
        UserApi users = new ShareSubscriptionRepository("key", api, cache);

        // toBlocking().value() waits for the Single's single value or rethrows its error.
        Integer id = users.login("device-a").toBlocking().value();
        // login must leave the registered id in the cache, as its decimal string, under this exact
        // key.
        assertEquals(String.valueOf(id), cache.getCachedDeals("share.subscription.repository.registered_device_id"));
        // the cached id is reused for the same device; another device registers anew
        cache.putDeals("share.subscription.repository.registered_device_id", "7");
        // With "7" planted under the key, device-a gets 7 back instead of the id it registered
        // with.
        assertEquals(Integer.valueOf(7), users.login("device-a").toBlocking().value());
        // device-b must not receive the id cached for device-a.
        assertNotEquals(Integer.valueOf(7), users.login("device-b").toBlocking().value());

        assertEquals("https://links.example/s/" + id, users.register(String.valueOf(id)).toBlocking().value());
    }
}
