/*
 * Checks ApiService and FeedApi end to end. Each test builds a Retrofit client with api, calls it
 * synchronously through toBlocking, and compares what BackendServer sends back; the server is
 * started once for the class. Store and promo code calls pass an ID token whose claims name the
 * user. The share test then reads the uploaded list back over plain OkHttp.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

import jalmelia.coupon.domain.model.promo.PromoCode;
import jalmelia.coupon.domain.model.store.StoreV2;
import jalmelia.coupon.model.applist.network.UploadResult;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.BeforeClass;
import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The backend API and the list-sharing feed call, made through Retrofit against the backend stand-in. */
public class BackendApiTest {
    /**
     * Any Retrofit interface over the given base address, with Gson for bodies and the RxJava call
     * adapter, so methods can return the Single and Observable types the tests block on.
     */
    private static <T> T api(Class<T> type, String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(type);
    }

    /** An ID token as the sign-in stand-in gives one: an unsigned JWT whose claims name the user. */
    private static final String ID_TOKEN = "e30." + java.util.Base64.getUrlEncoder().withoutPadding()
            .encodeToString("{\"user_id\":\"ann\",\"exp\":4102444800}".getBytes()) + ".";

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void storesWithAndWithoutUser() {
        ApiService api = api(ApiService.class, "https://api.example/api/v1/");
        List<String> names = new ArrayList<>();
        // With a token the store list holds six names, compared in exactly this order.
        for (StoreV2 store : api.getStores("key", ID_TOKEN).toBlocking().value()) names.add(store.getName());
        assertEquals(List.of("Circuit Town", "Corner Books", "Harbor Shoes", "Maple Grocer", "Petal & Pot", "Sunny Pharmacy"), names);
        List<StoreV2> open = api.getStoresWithoutAuth("key").toBlocking().value();
        // Without the user, five stores come back; the second carries the affiliate link and has
        // automatic promo codes on.
        assertEquals(5, open.size());
        assertEquals("https://deals-links.example/go/11", open.get(1).getAffiliateUrl());
        assertTrue(open.get(1).getAutoPromo());
    }

    @Test
    public void promoCodeSearchMatchesStoreAndDropsExpiredCodes() {
        ApiService api = api(ApiService.class, "https://api.example/api/v1/");
        List<String> codes = new ArrayList<>();
        for (PromoCode code : api.searchPromoCodes("key", ID_TOKEN, "Circuit").toBlocking().value()) codes.add(code.getCode());
        assertEquals(List.of("SOUND20"), codes);
        // A lowercase query still finds Harbor's three codes, and an empty query finds none rather
        // than every code.
        assertEquals(3, api.searchPromoCodes("key", ID_TOKEN, "harbor").toBlocking().value().size());
        assertEquals(0, api.searchPromoCodes("key", ID_TOKEN, "").toBlocking().value().size());
    }

    @Test
    public void sharedListIsServedAtItsShareUrl() throws Exception {
        FeedApi feed = api(FeedApi.class, "https://api.example/");
        String list = "{\"name\":\"Weekend groceries\",\"items\":[{\"name\":\"Milk\",\"checked\":false}]}";
        UploadResult result = feed.uploadFile(RequestBody.create(MediaType.parse("application/json"), list)).toBlocking().single();
        assertEquals("ok", result.getResult());
        assertTrue(result.getShareUrl().startsWith("http://lists.example/todo/"));
        // The share address is fetched outside Retrofit, and its body must equal the uploaded JSON
        // character for character.
        String back = new OkHttpClient().newCall(new Request.Builder().url(result.getShareUrl()).build()).execute().body().string();
        assertEquals(list, back);
    }
}
