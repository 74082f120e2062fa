/*
 * Hides two stores in the coupon store before the blocked stores screen opens. Deleting a row must
 * both shrink the list and drop that store from what the coupon store reports as hidden.
 */
package jalmelia.coupon.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.coupons.storage.CouponStore;
import jalmelia.coupon.R;

/** Blocked stores: the hidden stores are listed; un-hiding one shows its deals again. */
@RunWith(AppTestRunner.class)
public class BlockedStoresActivityTest {

    @Test
    public void aHiddenStoreIsListedAndCanBeUnhidden() {
        CouponStore.hideMerchant(RuntimeEnvironment.getApplication(), "Target");
        CouponStore.hideMerchant(RuntimeEnvironment.getApplication(), "Kmart");

        BlockedStoresActivity activity = Robolectric.buildActivity(BlockedStoresActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Rows are taken straight from the adapter instead of from a laid-out list, so no layout
        // pass is needed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Target", ((TextView) row.findViewById(R.id.name)).getText().toString());

        row.findViewById(R.id.delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // Row 0 was Target, so after its delete only Kmart may remain hidden.
        assertEquals(java.util.Set.of("Kmart"), CouponStore.getHiddenMerchants(RuntimeEnvironment.getApplication()));
    }
}
