package store.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import api.ApiService;

import app.coupons.storage.DealsPrefsCache;
import app.log.Optional;

import backend.BackendServer;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import coupons.FirebaseTokenProvider;

import java.util.ArrayList;
import java.util.List;

import jalmelia.coupon.domain.model.store.StoreV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Single;
import rx.observers.TestSubscriber;

/** The store list behind the store pages: fetched from the backend once, then served from the cache. */
@RunWith(AppTestRunner.class)
public class StoreRepositoryTest {

    private static StoreRepository repository(String baseUrl, DealsPrefsCache cache) {
        ApiService api = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(ApiService.class);
        return new StoreRepository("key", api, cache, new Gson(), new FirebaseTokenProvider(FirebaseAuth.getInstance()));
    }

    /** Subscribes and runs the main looper (where the sign-in task answers) until the Single ends. */
    private static Object await(Single single) throws InterruptedException {
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        single.subscribe(subscriber);
        for (int i = 0; i < 500 && subscriber.getOnNextEvents().isEmpty() && subscriber.getOnErrorEvents().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        subscriber.assertNoErrors();
        return subscriber.getOnNextEvents().get(0);
    }

    private static List<String> names(Object stores) {
        List<String> names = new ArrayList<>();
        for (Object store : (List) stores) names.add(((StoreV2) store).getName());
        return names;
    }

    @Test
    public void fetchesWithTheUsersTokenThenServesFromCache() throws Exception {
        BackendServer.start();
        DealsPrefsCache cache = new DealsPrefsCache(RuntimeEnvironment.getApplication().getSharedPreferences("followed-stores", Context.MODE_PRIVATE));
        // The request carries the (anonymous) user's ID token, so the whole list is fetched.
        assertEquals(List.of("Circuit Town", "Corner Books", "Harbor Shoes", "Maple Grocer", "Petal & Pot", "Sunny Pharmacy"), names(await(repository("https://api.example/api/v1/", cache).load())));

        // Within seven days the cached list is served; a backend that answers nothing is not asked.
        StoreRepository offline = repository("https://api.example/gone/", cache);
        assertEquals(6, ((List) await(offline.load())).size());
        Optional maple = (Optional) await(offline.loadById(12));
        assertEquals("Maple Grocer", ((StoreV2) maple.getOrThrow()).getName());
        assertFalse(((Optional) await(offline.loadById(99))).isPresent());
    }
}
