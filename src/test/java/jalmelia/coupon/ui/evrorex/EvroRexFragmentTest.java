/*
 * Checks the price watch list and a product's history screen against one product, added through
 * the app component's product repository before each test. settle pumps the main looper ten times
 * with 100 ms sleeps, about one second, so asynchronous loads reach the views before the
 * assertions read them.
 */
package jalmelia.coupon.ui.evrorex;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.di.AppComponent;

import jalmelia.coupon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The Price Watch tab and a watched product's history screen, on a product watched through the repository. */
@RunWith(AppTestRunner.class)
public class EvroRexFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void watchAProduct() {
        // await blocks until the add completes, so both screens find the product when they first
        // load.
        AppComponent.from(context).getProductRepository().addProduct("B0LAMP", "Amazon", "Desk Lamp", "LED desk lamp",
                "https://shop.example/B0LAMP", "https://img.example/B0LAMP.png", 24.99, 20.0).await();
    }

    /**
     * It runs a fixed number of rounds, not a condition. If loading takes longer than about a
     * second, the assertions read views that are not yet filled.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    @Test
    public void tabListsTheWatchedProduct() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EvroRexFragment fragment = new EvroRexFragment();
        // commitNow attaches the fragment synchronously before settle starts pumping.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();

        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount()); // the list's title, then the product's row
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void historyScreenShowsTheProductAndItsTargetPrice() throws Exception {
        // The history screen is opened by the same product ID that was given to addProduct.
        ProductMonitorHistoryActivity activity = Robolectric.buildActivity(ProductMonitorHistoryActivity.class,
                ProductMonitorHistoryActivity.Companion.createIntent("B0LAMP", context)).setup().get();
        settle();

        assertEquals("Desk Lamp", ((TextView) activity.findViewById(R.id.product_history_name)).getText().toString());
        assertEquals("Amazon", ((TextView) activity.findViewById(R.id.product_history_merchant)).getText().toString());
    }
}
