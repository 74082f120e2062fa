package jalmelia.coupon.ui.feed.product;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.di.AppComponent;
import app.pricing.PriceEntry;
import app.pricing.Product2;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A store's products, paged from the backend's product search until a page comes back empty; a product watched from there. */
@RunWith(AppTestRunner.class)
public class ProductDetailsActivityTest {
    /** The products screen of Harbor Shoes, as a product of its store page opens it, with its list laid out. */
    private static RecyclerView storesProducts() throws Exception {
        backend.BackendServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("extra_store_name", "Harbor Shoes").putExtra("extra_search_term", "harborshoes");
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void listsTheStoresProducts() throws Exception {
        RecyclerView list = storesProducts();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Trail Runner Sneakers - $59.99", ((TextView) list.getChildAt(0).findViewById(R.id.deal_item_title)).getText().toString());
        assertEquals("Leather Boots - $89.00", ((TextView) list.getChildAt(1).findViewById(R.id.deal_item_title)).getText().toString());
    }

    /** A product with a price and a store shows the watch button; a tap puts it on the price watch at its price. */
    @Test
    public void theWatchButtonPutsTheProductOnThePriceWatch() throws Exception {
        RecyclerView list = storesProducts();
        View watch = list.getChildAt(0).findViewById(R.id.deal_item_monitor);
        assertEquals(View.VISIBLE, watch.getVisibility());

        watch.performClick();
        Product2 watched = null;
        for (int i = 0; i < 50 && watched == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            List<?> products = (List<?>) AppComponent.from(list.getContext()).getProductRepository().getProducts().toBlocking().first();
            if (!products.isEmpty()) watched = (Product2) products.get(0);
        }
        assertEquals("B0TRAILRUN", watched.getId());
        assertEquals("Harbor Shoes", watched.getMerchant());
        assertEquals(59.99, ((PriceEntry) watched.getPriceHistory().get(0)).getValue(), 0.001);
    }
}
