package jalmelia.coupon.ui.feed.product;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A store's products, paged from the backend's product search until a page comes back empty. */
@RunWith(AppTestRunner.class)
public class ProductDetailsActivityTest {
    @Test
    public void listsTheStoresProducts() throws Exception {
        backend.BackendServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("extra_store_name", "Harbor Shoes").putExtra("extra_search_term", "harbor shoes");
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Trail Runner Sneakers", ((TextView) list.getChildAt(0).findViewById(R.id.deal_item_title)).getText().toString());
        assertEquals("Leather Boots", ((TextView) list.getChildAt(1).findViewById(R.id.deal_item_title)).getText().toString());
    }
}
