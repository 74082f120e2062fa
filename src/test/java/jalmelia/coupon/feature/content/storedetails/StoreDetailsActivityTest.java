package jalmelia.coupon.feature.content.storedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.ui.feed.product.ProductDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import static jalmelia.coupon.ViewTexts.texts;

/** The store page finds its store by id in the backend's store list, shows its name in the header and its content below; a product opens the store's products. */
@RunWith(AppTestRunner.class)
public class StoreDetailsActivityTest {
    @Test
    public void headerAndContentShowTheStoreOfTheId() throws Exception {
        backend.BackendServer.start();
        StoreDetailsActivity activity = Robolectric.buildActivity(StoreDetailsActivity.class,
                StoreDetailsActivity.Companion.createIntent(11L, RuntimeEnvironment.getApplication())).setup().get();
        TextView title = activity.findViewById(R.id.titleText);
        for (int i = 0; i < 50 && title.getText().length() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("Harbor Shoes", title.getText().toString());
        assertTrue(title.isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.headerShimmer).getVisibility());

        // Below the header: the store's promo codes (fetched with the user's ID token) and its products.
        RecyclerView list = activity.findViewById(R.id.contentList);
        View loading = activity.findViewById(R.id.loadingShimmer);
        for (int i = 0; i < 200 && loading.getVisibility() != View.GONE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        String shown = texts(list);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        for (String text : new String[] {"Promo codes", "RUN15", "SHIPFREE", "Products", "Trail Runner Sneakers"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }

        // a product of the store opens the store's products
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Trail Runner Sneakers")) list.getChildAt(i).performClick();
        }
        android.content.Intent opened;
        do { // the product's page opens too
            opened = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        } while (opened.getComponent() == null);
        assertEquals(ProductDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Harbor Shoes", opened.getStringExtra("extra_store_name"));
    }
}
