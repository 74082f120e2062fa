package shopfeed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import dynamiccontent.DynamicContentFragment;

import jalmelia.coupon.R;
import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The SHOP tab: without a source address in the remote config (the default) it shows its empty
 * text; with one, its list shows each shop deal's title and price (else its description), and a tap
 * opens the deal's link.
 */
@RunWith(AppTestRunner.class)
public class ShopFragmentTest {
    @Test
    public void withoutASourceTheTabShowsItsEmptyText() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShopFragment tab = new ShopFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, tab.requireView().findViewById(R.id.content_error).getVisibility());
        assertEquals(View.GONE, tab.requireView().findViewById(R.id.content_loading).getVisibility());
    }

    @Test
    public void shopDealsOfTheSourceAreListedAndOpen() throws Exception {
        backend.BackendServer.start();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DynamicContentFragment tab = DynamicContentFragment.Companion.newInstance(new DynamicContentSource(
                "https://cdn.example/shop_deals.json", new DynamicContentSource.Schema("ShopDeal", 1)));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.requireView().findViewById(R.id.content_list);
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() == 0 || list.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals(2, list.getChildCount());
        assertEquals("Trail Runner Sneakers", text(list.getChildAt(0), R.id.content_row_title));
        assertEquals("$59.99", text(list.getChildAt(0), R.id.content_row_subtitle));
        assertEquals("Spring bulbs 2 for 1", text(list.getChildAt(1), R.id.content_row_subtitle));

        list.getChildAt(1).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.petalpot.example/bulbs", opened.getDataString());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
