/*
 * Runs plain JUnit without the Robolectric runner, since EvroRexService.toEvroRexItems is a static
 * mapping from Product2 objects to FeedItem rows. The price() and product() helpers build fixed
 * test data, and the one test checks both the ordering of a history by date and the skipping of a
 * product that has none.
 */
package evrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.pricing.PriceEntry;
import app.pricing.Product2;
import app.pricing.ProductPrice;
import feed.FeedItem;

/** Price-watch rows built from the watched products and their price histories. */
public class EvroRexServiceTest {

    /**
     * The day is counted from the epoch; day 3, for example, gives 3 × 86,400,000 = 259,200,000
     * ms.
     */
    static PriceEntry price(long day, double value) {
        ProductPrice p = new ProductPrice();
        p.setDate(new Date(day * 86_400_000L));
        p.setValue(value);
        return p;
    }

    /**
     * Anonymous Product2 whose name, description, image and URLs are all derived from the id.
     */
    static Product2 product(String id, double target, List<PriceEntry> history) {
        return new Product2() {
            public List getPriceHistory() { return history; }
            public String getName() { return "Name " + id; }
            public String getMerchant() { return "Amazon"; }
            public String getDescription() { return "About " + id; }
            public String getImageUrl() { return "https://img.example/" + id + ".png"; }
            public String getId() { return id; }
            public double getTargetPrice() { return target; }
            public String getProductUrl() { return "https://shop.example/" + id; }
        };
    }

    @Test
    public void rowsShowLatestAndPreviousPriceByDateAndSkipProductsWithoutHistory() {
        // Prices are formatted with the default locale, so it is fixed to US for "$9.99" and the
        // decimal points.
        Locale.setDefault(Locale.US);
        List<FeedItem> rows = EvroRexService.toEvroRexItems(Arrays.asList(
                // history given out of order: by date the latest is 9.99, the one before 12.5
                product("p1", 8, Arrays.asList(price(3, 9.99), price(1, 15), price(2, 12.5))),
                product("p2", 20.5, Collections.emptyList()),
                product("p3", 4.25, Collections.singletonList(price(1, 5)))));

        // p2 has no history and yields no row, which leaves two.
        assertEquals(2, rows.size());
        FeedItem p1 = rows.get(0);
        assertEquals("p1", p1.getId());
        assertEquals("Name p1", p1.getTitle());
        assertEquals("https://shop.example/p1", p1.getUrl());
        assertEquals("$9.99", p1.getPrice());
        // The previous price is the second-latest by date, 12.5, shown with two decimals.
        assertEquals("$12.50", p1.getOldPrice());
        // The target price is formatted without a currency sign.
        assertEquals("8.00", p1.getTargetPrice());
        assertTrue(p1.hasHistory());

        FeedItem p3 = rows.get(1);
        assertEquals("$5.00", p3.getPrice());
        // With a single price there is no earlier one, so the old price is null and hasHistory is
        // false.
        assertNull(p3.getOldPrice());
        assertEquals("4.25", p3.getTargetPrice());
        assertFalse(p3.hasHistory());
    }
}
