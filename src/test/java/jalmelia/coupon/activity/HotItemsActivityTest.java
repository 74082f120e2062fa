/*
 * Checks the hot-deals list against the local test backend and then follows a tapped row into the
 * details screen. The first test waits for rows, clicks the first one, and builds the details
 * screen from the intent that click started. The details assertions therefore depend on the extras
 * the list put in that intent. The second test builds the details screen with no intent at all.
 */
package jalmelia.coupon.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;

/** Hot deals: the sites of the feed that carry an item, and the details of one. */
@RunWith(AppTestRunner.class)
public class HotItemsActivityTest {

    @Test
    public void listsTheSitesWithAnItemAndOpensTheDetailsOfOne() throws Exception {
        backend.BackendServer.start();
        HotItemsActivity activity = Robolectric.buildActivity(HotItemsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The rows come from a background load, so the looper is run until the adapter is set and
        // at least one row is laid out, or until 10 s pass.
        ScreenWait.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // "Home Goods Daily" has no item
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());

        View row = list.getChildAt(0);
        String site = ((TextView) row.findViewById(R.id.site_title)).getText().toString();
        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotItemDetailsActivity.class.getName(), started.getComponent().getClassName());

        // The details screen is built from the intent the click started, so it receives whatever
        // site the list row handed it.
        HotItemDetailsActivity details = Robolectric.buildActivity(HotItemDetailsActivity.class, started).setup().get();
        assertEquals(site, ((TextView) details.findViewById(R.id.title)).getText().toString());
        TextView price = details.findViewById(R.id.price);
        // The test does not fix the row order, so the expected price is chosen by the title of the
        // row that was clicked.
        assertEquals(site.equals("Gadget Hub") ? "$19.99" : "$24.00", price.getText().toString());
    }

    @Test
    public void detailsWithoutASiteClose() {
        // Built with no intent, the details screen has no site and is already finishing right
        // after setup.
        assertEquals(true, Robolectric.buildActivity(HotItemDetailsActivity.class).setup().get().isFinishing());
    }
}
