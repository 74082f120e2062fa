package app.pricing.amazon;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

import java.util.Collections;

/** The price re-fetch skips a product whose page can't be had (here no site resolves) instead of failing the batch. */
@RunWith(AppTestRunner.class)
public class AmazonPriceFetcherTest {

    @Test
    public void unreachablePageGivesNoPriceAndNoError() {
        assertTrue(AmazonPriceFetcher.INSTANCE.fetchPrices(Collections.singletonList("B000TEST01")).isEmpty());
    }
}
