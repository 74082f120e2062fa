/*
 * Tests reading the backend's deal feed and hot products through one shared Gson, carrying deals,
 * products and local merchants through a Parcel, and the rules on deals: coupon order, tag and
 * favorite filters, and image suffixes. The fetch helpers call BackendServer.start before they
 * open a connection, then read the whole body as UTF-8. The deal helper parses a JSON string
 * directly, so rule tests need no backend. Parcel tests write, rewind to position 0, read back and
 * recycle, in that order.
 */
package jalmelia.coupon.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.json.TagArrayTypeAdapterFactory;
import backend.BackendServer;
import jalmelia.coupon.model.content.filter.FavoriteDealFilter;
import jalmelia.coupon.model.content.filter.TagDealFilter;

/** The deal feed as the backend gives it, read into GrouponDealsWrapper and Deal, and the rules on deals. */
@RunWith(AppTestRunner.class)
public class DealFeedTest {
    /**
     * The TagArrayTypeAdapterFactory is registered here; the pizza check below expects a "tags"
     * value that is not an array to read as no tags.
     */
    static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new TagArrayTypeAdapterFactory()).create();

    static GrouponDealsWrapper loadFeed() throws Exception {
        // Every fetch helper starts the backend first, whichever test runs first.
        BackendServer.start();
        HttpURLConnection c = (HttpURLConnection) new URL("http://cdn.example/main_feed.json").openConnection();
        try (InputStream in = c.getInputStream()) {
            return GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), GrouponDealsWrapper.class);
        }
    }

    static String get(String url) throws Exception {
        BackendServer.start();
        try (InputStream in = new URL(url).openConnection().getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Fields missing from the JSON are left unset; "{}" gives a deal with no tags and no merchant,
     * which the filter test relies on.
     */
    static Deal deal(String json) {
        return GSON.fromJson(json, Deal.class);
    }

    @Test
    public void mainFeedFromBackendIsReadIntoDeals() throws Exception {
        GrouponDealsWrapper feed = loadFeed();
        List<Deal> deals = feed.getDeals();
        // the ended deal (d3) is not served; newest first
        assertEquals(Arrays.asList("d2", "d4", "d1", "d5", "d6", "d7"), Arrays.asList(deals.get(0).getId(), deals.get(1).getId(),
                deals.get(2).getId(), deals.get(3).getId(), deals.get(4).getId(), deals.get(5).getId()));

        // Index 2 is d1 in the order asserted above; its coupon keys must keep feed order.
        Deal shoes = deals.get(2);
        assertEquals("20% off shoes", shoes.getTitle());
        assertEquals("https://cdn.example/d/1.jpg", shoes.getPicture());
        assertEquals("Harbor Shoes", shoes.getMerchantName());
        assertTrue(shoes.hasTag("SHOES"));
        assertEquals(Arrays.asList("Free shipping", "$5 off $50"), Arrays.asList(shoes.getEmbeddedCouponsAsMap().keySet().toArray()));
        assertTrue(shoes.getEndsIn() > 0);

        // Index 0 is d2, the newest.
        Deal pizza = deals.get(0);
        assertEquals("Pizza night", pizza.getTitle());          // "name" stands for announcementTitle
        assertEquals("https://cdn.example/d/2.png", pizza.getPicture());
        assertEquals(0, pizza.getTags().length);                // "tags" not an array: skipped
        assertTrue(pizza.hasImage());

        FenmeLioBanner banner = feed.getBanners().get(0);
        assertEquals(DisplayTo.FREE, banner.getDisplayTo());
        assertEquals(640, banner.getMedia().getWidth());
        assertEquals("https://deals.example/spring", banner.getClickAction().getLink());
        assertTrue(feed.getGiveaway().getEnabled());
        assertTrue(feed.isAdBehavior("first_occurrence"));
        // An empty behavior name does not match the feed's behavior.
        assertFalse(feed.isAdBehavior(""));
    }

    @Test
    public void hotProductsFromBackendAreReadIntoSitesThatTravelInAnIntent() throws Exception {
        LindenIndianSite[] sites = GSON.fromJson(get("https://api.example/hot_products.php"), LindenIndianSite[].class);
        assertEquals(3, sites.length);
        assertNull(sites[1].getItem());
        assertEquals("$24.00", sites[2].getItem().getPrice());

        // The site travels as a Serializable extra; the whole Intent is written to a Parcel,
        // rewound and rebuilt through Intent.CREATOR, so the nested item must survive too.
        android.content.Intent intent = new android.content.Intent().putExtra("item", sites[0]);
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        LindenIndianSite back = (LindenIndianSite) android.content.Intent.CREATOR.createFromParcel(p).getSerializableExtra("item");
        p.recycle();
        assertEquals("Gadget Hub", back.getTitle());
        assertEquals("https://deals.example/buy/earbuds", back.getItem().getPurchaseLink());

        // The encoded space is part of the site name; the filtered list holds one site of the
        // three.
        assertEquals(1, GSON.fromJson(get("https://api.example/hot_products.php?site=kitchen%20corner"), LindenIndianSite[].class).length);
    }

    @Test
    public void dealSurvivesParcelWithoutIdAndAddedAt() {
        Deal d = deal("{\"id\":\"x\",\"announcementTitle\":\"T\",\"dealUrl\":\"u\",\"addedAt\":\"2026-12-01T08:00:00Z\","
                + "\"endAt\":\"2027-01-01T00:00:00Z\",\"merchant\":{\"name\":\"M\",\"search\":\"m1\"},"
                + "\"tags\":[{\"name\":\"a\"}],\"embeddedCoupons\":[{\"title\":\"c\",\"url\":\"cu\"}],\"categories\":[\"food\"]}");
        Parcel p = Parcel.obtain();
        d.writeToParcel(p, 0);
        p.setDataPosition(0);
        Deal back = Deal.CREATOR.createFromParcel(p);
        p.recycle();

        // The test expects equality even though id and addedAt come back null below, so equality
        // must not depend on those two fields, while the end time must round-trip.
        assertEquals(d, back);
        assertEquals(d.getEndsAt(), back.getEndsAt());
        assertNull(back.getStartAt());
        assertEquals("m1", back.getMerchant().getSearch());
        assertEquals("a", back.getTags()[0].getName());
        assertEquals("cu", back.getEmbeddedCouponsAsMap().get("c"));
        assertEquals(Collections.singletonList("food"), back.getCategories());
        assertNull(back.getId());
        assertNull(back.getAddedAt());
    }

    /**
     * writeParcelable records the concrete class, so a Product comes back as a Product; T is an
     * unchecked cast chosen by the caller.
     */
    static <T> T viaParcel(android.os.Parcelable value) {
        Parcel p = Parcel.obtain();
        p.writeParcelable(value, 0);
        p.setDataPosition(0);
        T back = p.readParcelable(DealFeedTest.class.getClassLoader());
        p.recycle();
        return back;
    }

    @Test
    public void productsAndLocalMerchantsSurviveParcelWithTheirDealPart() {
        Product product = new Product(Collections.singletonList(new Option(5, new Option.Price(3.5, "$3.50"))), true);
        product.setTitle("Kettle");
        Deal back = viaParcel(product);
        assertEquals("Kettle", back.getTitle());
        assertEquals("$3.50", ((Product) back).firstAvailablePrice());
        assertEquals(Boolean.TRUE, ((Product) back).getEvroRexEnabled());

        // One option with only a link and a phone, inside one merchant; the phone is read back two
        // levels down to show nested lists survive.
        jalmelia.coupon.model.localfeed.LocalDeal local = new jalmelia.coupon.model.localfeed.LocalDeal(Collections.singletonList(
                new jalmelia.coupon.model.localfeed.Option("https://deals.example/l/1", null, "555-0100", null, null)));
        local.setTitle("Lunch special");
        jalmelia.coupon.model.localfeed.LocalMerchant merchant = new jalmelia.coupon.model.localfeed.LocalMerchant(
                "https://cdn.example/i.png", "1 Main St", Collections.singletonList(local));
        merchant.setName("Deli");
        jalmelia.coupon.model.localfeed.LocalMerchant merchantBack = viaParcel(merchant);
        assertEquals("Deli", merchantBack.getName());
        assertEquals("1 Main St", merchantBack.getDisplayAddress());
        assertEquals("Lunch special", merchantBack.getCoupons().get(0).getTitle());
        assertEquals("555-0100", merchantBack.getCoupons().get(0).getOptions().get(0).getPhone());
    }

    @Test
    public void embeddedCouponsKeepOrderAndLastUrlOfARepeatedTitle() {
        // a then b then a again: keys stay a, b in first-seen order, and a keeps its last url, 3.
        Deal d = deal("{\"embeddedCoupons\":[{\"title\":\"a\",\"url\":\"1\"},{\"title\":\"b\",\"url\":\"2\"},{\"title\":\"a\",\"url\":\"3\"}]}");
        assertArrayEquals(new Object[]{"a", "b"}, d.getEmbeddedCouponsAsMap().keySet().toArray());
        assertEquals("3", d.getEmbeddedCouponsAsMap().get("a"));
        assertFalse(deal("{\"embeddedCoupons\":[]}").hasEmbeddedCoupons());
    }

    @Test
    public void tagAndFavoriteFiltersDropWhatDoesNotMatch() {
        // filter returns true for a deal to drop: a tag "Food" is kept for "FOOD", and the bare
        // deal, with no tags, is dropped.
        Deal food = deal("{\"tags\":[{\"name\":\"Food\"}],\"merchant\":{\"name\":\"Bean Bar\"}}");
        Deal bare = deal("{}");
        assertFalse(new TagDealFilter("FOOD").filter(food));
        assertTrue(new TagDealFilter("food").filter(bare));

        // The favorite is keyed "bean bar" and matches merchant "Bean Bar"; no merchant or another
        // merchant is dropped.
        FavoriteDealFilter favorites = new FavoriteDealFilter(Collections.singletonMap("bean bar", new Note("1", "Bean Bar", "", new Date())));
        assertFalse(favorites.filter(food));
        assertTrue(favorites.filter(bare));
        assertTrue(favorites.filter(deal("{\"merchant\":{\"name\":\"Other\"}}")));
    }

    @Test
    public void imageNeedsALowerCaseImageSuffix() {
        // largePicture counts as the image too; an upper-case suffix or a query after the suffix
        // does not count.
        assertTrue(deal("{\"largePicture\":\"x.gif\"}").hasImage());
        assertFalse(deal("{\"image\":\"x.PNG\"}").hasImage());
        assertFalse(deal("{\"image\":\"x.jpg?w=2\"}").hasImage());
    }
}
