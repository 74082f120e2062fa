/*
 * Puts ProductLoader on a real ProductRepository whose remote data source is a dynamic proxy. Only
 * searchProducts is answered: each call takes the next prepared Observable and records its
 * arguments. A partner id is stored in AppPreferences first, and the recorded requests show it
 * reaching the source. The tests check page numbers and the hasMore flag after full, short, empty
 * and failing pages, and the Single form.
 */
package app.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.analytics3.Analytics;
import app.settings2.AppPreferences;
import repository.CouponDataSource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import products.ProductRepository;
import rx.Observable;

/** Product search paging: the pages that ProductLoader asks ProductRepository for, and when it stops. */
@RunWith(AppTestRunner.class)
public class ProductLoaderTest {

    /** Page number, tag, category and partner id of each remote request. */
    private final List<String> requests = new ArrayList<>();

    /** A remote source that answers searchProducts with the given pages, one per request. */
    private ProductLoader loader(final List<Observable> pages) {
        // The same proxy is passed as both repository sources; any other method throws, so an
        // unexpected call fails loudly.
        CouponDataSource remote = (CouponDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {CouponDataSource.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("searchProducts")) {
                        throw new UnsupportedOperationException(method.getName());
                    }
                    // Recorded as page:query:category:partner, taking args[3] first; the first
                    // call in the paging test gives "1:shoes:kids:partner-7".
                    requests.add(args[3] + ":" + args[0] + ":" + args[1] + ":" + args[2]);
                    // remove(0) hands pages out in order; a call beyond the prepared ones throws
                    // IndexOutOfBoundsException.
                    return pages.remove(0);
                });
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(context);
        preferences.setPartnerId("partner-7");
        return new ProductLoader(new ProductRepository(remote, remote, preferences, new Analytics()));
    }

    private static List<String> products(int n) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add("product " + i);
        }
        return list;
    }

    @Test
    public void fullPagesKeepPagingAndAShortPageEndsIt() {
        List<Observable> pages = new ArrayList<>();
        // The loader treats 9 items as a full page and 4 as a short one, so paging continues after
        // the first and stops after the second.
        pages.add(Observable.just(products(9)));
        pages.add(Observable.just(products(4)));
        ProductLoader loader = loader(pages);

        Collection first = (Collection) loader.loadProducts("shoes", "kids").toBlocking().single();
        assertEquals(9, first.size());
        assertTrue(loader.isHasMore());

        Collection second = (Collection) loader.loadProducts("shoes", null).toBlocking().single();
        assertEquals(4, second.size());
        assertFalse(loader.isHasMore());
        // Pages count from 1, and the second call's null category arrives as "null" in the joined
        // string.
        assertEquals(List.of("1:shoes:kids:partner-7", "2:shoes:null:partner-7"), requests);

        // reset turns hasMore back on for a new search.
        loader.reset();
        assertTrue(loader.isHasMore());
    }

    @Test
    public void emptyAnswerGivesAnEmptyListAndStops() {
        List<Observable> pages = new ArrayList<>();
        pages.add(Observable.just(Collections.emptyList()));
        ProductLoader loader = loader(pages);

        Collection result = (Collection) loader.loadProducts("none", null).toBlocking().single();
        assertTrue(result.isEmpty());
        assertFalse(loader.isHasMore());
    }

    @Test
    public void failedRequestStopsPagingAndReachesTheCaller() {
        List<Observable> pages = new ArrayList<>();
        pages.add(Observable.error(new RuntimeException("offline")));
        ProductLoader loader = loader(pages);

        Throwable error = null;
        try {
            // toBlocking().single() rethrows the Observable's RuntimeException, so its message can
            // be checked.
            loader.loadProducts("shoes", null).toBlocking().single();
        } catch (RuntimeException e) {
            error = e;
        }
        assertEquals("offline", error.getMessage());
        assertFalse(loader.isHasMore());
    }

    @Test
    public void singleFormGivesTheSamePage() {
        List<Observable> pages = new ArrayList<>();
        pages.add(Observable.just(products(2)));
        ProductLoader loader = loader(pages);

        // loadProductsAsSingle returns a type read with blockingGet, unlike the rx.Observable of
        // loadProducts, yet gives the same page.
        Collection result = (Collection) loader.loadProductsAsSingle("shoes", null).blockingGet();
        assertEquals(2, result.size());
    }
}
