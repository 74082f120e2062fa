/*
 * Checks the SHOP tab in a plain AppCompatActivity once the app has its content source from the
 * backend's remote config. It waits for that source, adds ShopFragment synchronously, then waits
 * until the list has items and is visible. It lays the list out at a fixed size so rows exist,
 * checks the text in each row, and taps the second row to read the ACTION_VIEW intent it starts.
 */
package shopfeed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import jalmelia.coupon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;

import shop.ShopFeature;

/**
 * The SHOP tab with the source address of the remote config that the app fetched: its list shows
 * each shop deal's title and price (else its description), and a tap opens the deal's link.
 */
@RunWith(AppTestRunner.class)
public class ShopFragmentTest {
    /** Up before the Application, which fetches the remote config from it as the app starts. */
    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class, before the Application fetches the remote config from it as
        // the app starts.
        backend.BackendServer.start();
    }

    @Test
    public void shopDealsOfTheSourceAreListedAndOpen() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Polls up to 200 times, 50 ms apart, without draining the looper; the content source is
        // filled in off the main thread.
        for (int i = 0; i < 200 && ShopFeature.INSTANCE.getContentSource(host) == null; i++) {
            Thread.sleep(50);
        }
        ShopFragment tab = new ShopFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.requireView().findViewById(R.id.content_list);
        // Keeps going until the adapter has items and the list is visible, draining the main
        // looper each round, for at most about five seconds.
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() == 0 || list.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // An exact 1080 by 2000 size gives room for both deals, so the layout creates two child
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals(2, list.getChildCount());
        assertEquals("Trail Runner Sneakers", text(list.getChildAt(0), R.id.content_row_title));
        // The first deal has a price, so its subtitle shows "$59.99".
        assertEquals("$59.99", text(list.getChildAt(0), R.id.content_row_subtitle));
        // The second deal's subtitle shows its description, which this deal shows in place of a
        // price.
        assertEquals("Spring bulbs 2 for 1", text(list.getChildAt(1), R.id.content_row_subtitle));

        // Tapping the second row starts a view intent whose data is the deal's link.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.petalpot.example/bulbs", opened.getDataString());
    }

    /**
     * Finds the TextView with the given id inside a row and returns its text as a String.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
