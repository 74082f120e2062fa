/*
 * Checks that the app's models keep their data through each storage path they use:
 * preference-backed interfaces made by FavorAdapter, Gson and Jackson JSON, org.json parsing and
 * Android Parcels. Each test builds a value, writes or parses it, then reads it back through
 * accessors. The tests share only the Gson instance and Robolectric's application context. Several
 * tests also pin rules the models compute, such as a product's first positive price or an
 * address's readable form.
 */
package jalmelia.coupon.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.cocosw.favor.FavorAdapter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

import java.util.Arrays;
import java.util.Collections;

import jalmelia.coupon.data.repository.content.free.model.CraigslistFeedConfig;
import jalmelia.coupon.domain.repository.business.model.BusinessAddress;
import jalmelia.coupon.domain.repository.business.model.BusinessSearchResponse;
import jalmelia.coupon.model.storage.APIStorage;
import jalmelia.coupon.model.storage.DealStorage;
import jalmelia.coupon.model.storage.Location;

/** Storage round trips of the models (preferences, JSON, parcels) and the rules they carry. */
@RunWith(AppTestRunner.class)
public class ModelStorageTest {
    /**
     * Default Gson has no field naming policy, so the snake_case keys in the JSON below depend on
     * how the model classes name or annotate their fields.
     */
    final Gson gson = new Gson();

    @Test
    public void dealStorageKeepsTheFirstTimeLikeFlagInThePreferences() {
        Context context = RuntimeEnvironment.getApplication();
        // The FavorAdapter proxy reads and writes the default SharedPreferences, so a proxy built
        // later sees what an earlier one stored.
        DealStorage storage = new FavorAdapter.Builder(context).build().create(DealStorage.class);
        assertTrue(storage.isFirstTimeLike());
        storage.setFirstTimeLike(false);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reading the raw key with a default of true shows that false was written under
        // first_time_like, not only held in the proxy.
        assertFalse(prefs.getBoolean("first_time_like", true));
        // A second, independent proxy must also see false, which confirms the value is read back
        // from the preferences.
        assertFalse(new FavorAdapter.Builder(context).build().create(DealStorage.class).isFirstTimeLike());

        APIStorage api = new FavorAdapter.Builder(context).build().create(APIStorage.class);
        api.setToken("t-1");
        // The token is read through a new APIStorage proxy, so it must come from the preferences
        // rather than from the proxy that set it.
        assertEquals("t-1", new FavorAdapter.Builder(context).build().create(APIStorage.class).getToken());
    }

    @Test
    public void locationSurvivesJsonAndParcelWithItsZipCode() {
        Location location = new Location(40.5, -73.9, 0);
        // The zip code is set after construction and asserted on its own below, apart from the
        // equality check.
        location.setZipCode("10001");

        Location fromJson = gson.fromJson(gson.toJson(location), Location.class);
        assertEquals(location, fromJson);
        assertEquals("10001", fromJson.getZipCode());

        Parcel p = Parcel.obtain();
        location.writeToParcel(p, 0);
        // The parcel must be rewound to position 0 after writing; otherwise createFromParcel would
        // start reading at the end of the data.
        p.setDataPosition(0);
        Location fromParcel = Location.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals(location, fromParcel);
        assertEquals("10001", fromParcel.toLocationV2().getZipCode());
        // A Location with no zip code set gives null from toLocationV2, not an empty string.
        assertNull(new Location(1.0, 2.0, 0).toLocationV2().getZipCode());
    }

    @Test
    public void eventParametersKeepOrderAndSkipMissingOptionalOnes() {
        // addOptional with a null value adds no key, so only "store" remains.
        Event event = new Event.Builder("coupon_print").addParameter("store", "A").addOptional("code", null).build();
        assertEquals(Collections.singletonMap("store", "A"), event.getParams());
        // Replacing "store" with B keeps its first position, so the key order is store, then code.
        Event more = event.toBuilder().addOptional("code", "7").addParameter("store", "B").build();
        assertEquals(Arrays.asList("store", "code"), Arrays.asList(more.getParams().keySet().toArray()));
        assertEquals("B", more.getParams().get("store"));
        // Building from toBuilder leaves the original event's parameters unchanged.
        assertEquals("A", event.getParams().get("store"));
        assertTrue(Event.of("x").getParams().isEmpty());
    }

    @Test
    public void productTakesTheFirstPositivePriceAndNonZeroDiscount() {
        // The first option has price 0.0 and discount 0, so both lookups skip it and stop at the
        // second option ($12.50 and 15), never reaching the third.
        Product product = new Product(Arrays.asList(
                new Option(0, new Option.Price(0.0, "$0.00")),
                new Option(15, new Option.Price(12.5, "$12.50")),
                new Option(30, new Option.Price(9.0, "$9.00"))), null);
        assertEquals("$12.50", product.firstAvailablePrice());
        assertEquals(Integer.valueOf(15), product.firstAvailableDiscount());
        assertTrue(product.hasNonZeroPrice());
        assertFalse(new Product(null, null).hasNonZeroPrice());
        // When the only discount is 0, the result is null rather than 0.
        assertNull(new Product(Collections.singletonList(new Option(0, null)), null).firstAvailableDiscount());

        product.setTitle("Kettle");
        product.setMerchant(new Merchant("Shop", ""));
        // The copy keeps the title, merchant and options, and takes the evroRex flag from the
        // second argument.
        Product copy = product.copySelf(null, Boolean.TRUE);
        assertEquals("Kettle", copy.getTitle());
        assertEquals("Shop", copy.getMerchantName());
        assertEquals(product.getOptions(), copy.getOptions());
        assertEquals(Boolean.TRUE, copy.getEvroRexEnabled());
    }

    @Test
    public void bundledStoreAndGalleryPayloadAreReadFromTheirJson() throws Exception {
        jalmelia.coupon.model.obsolete.Store store = jalmelia.coupon.model.obsolete.Store.from(new org.json.JSONObject("{\"name\":\"Bean Bar\",\"url\":\"bean_bar\"}"));
        assertEquals("bean_bar", store.getUrl());
        // A blank name gives no Store at all.
        assertNull(jalmelia.coupon.model.obsolete.Store.from(new org.json.JSONObject("{\"name\":\"\"}")));
        // A missing url gives null rather than an empty string.
        assertNull(jalmelia.coupon.model.obsolete.Store.from(new org.json.JSONObject("{\"name\":\"A\"}")).getUrl());

        com.fasterxml.jackson.databind.ObjectMapper mapper = new com.fasterxml.jackson.databind.ObjectMapper();
        GalleryImagePayload gallery = mapper.readValue("{\"title\":\"Flyer\",\"pages\":2,\"images\":[{\"url\":\"u1\",\"urlToClick\":\"c1\"}]}", GalleryImagePayload.class);
        assertTrue(gallery.hasImages());
        assertEquals("c1", gallery.getImages().get(0).getUrlToClick());
        // An empty images array makes hasImages false.
        assertFalse(mapper.readValue("{\"images\":[]}", GalleryImagePayload.class).hasImages());
    }

    @Test
    public void scraperConfigAndBusinessSearchAreReadFromTheirJson() {
        CraigslistFeedConfig config = gson.fromJson("{\"user_agent\":\"UA\",\"list_selector\":{\"selector\":\"li.result\"},"
                + "\"url_selector\":{\"selector\":\"a\",\"attribute\":\"href\"},\"image_url_placeholder\":\"https://img/%s.jpg\"}",
                CraigslistFeedConfig.class);
        assertEquals("li.result", config.getListSelector().selector());
        // A selector given without an attribute reads as null.
        assertNull(config.getListSelector().attribute());
        assertEquals("href", config.getUrlSelector().attribute());
        // The JSON has no city selector, so its getter returns null.
        assertNull(config.getCitySelector());

        BusinessSearchResponse response = gson.fromJson("{\"total\":9,\"businesses\":[{\"id\":\"b\",\"name\":\"Deli\","
                + "\"coordinates\":{\"latitude\":40.1,\"longitude\":-74.2},\"location\":{\"address1\":\"1 Main St\","
                + "\"city\":\"Springfield\",\"country\":\"US\",\"zip_code\":\"12345\"},\"review_count\":4}]}",
                BusinessSearchResponse.class);
        jalmelia.coupon.domain.repository.business.model.Business business = response.getBusinessList().iterator().next();
        // The coordinates object fills getLocation, while the JSON location object fills
        // getAddress.
        assertEquals(-74.2, business.getLocation().getLongitude(), 0);
        // The readable address joins address1, city and zip with ", " and leaves out the country.
        assertEquals("1 Main St, Springfield, 12345", business.getAddress().asReadableAddress());
        assertEquals(4, business.getReviewCount());
        // An address whose only non-empty part is "US" reads as an empty string, so the country
        // alone is never shown.
        assertEquals("", new BusinessAddress(null, "US", null, null, "").asReadableAddress());
    }
}
