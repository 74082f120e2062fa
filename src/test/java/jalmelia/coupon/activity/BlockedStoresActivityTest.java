package jalmelia.coupon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.coupons.storage.CouponStore;

import jalmelia.coupon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Blocked stores: the list shows each blocked store, and its delete button unblocks it. */
@RunWith(RobolectricTestRunner.class)
public class BlockedStoresActivityTest {
    @Test
    public void deleteUnblocksTheStore() {
        Context context = RuntimeEnvironment.getApplication();
        CouponStore.blockMerchant(context, "Harbor Shoes");
        BlockedStoresActivity activity = Robolectric.buildActivity(BlockedStoresActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Harbor Shoes", ((TextView) row.findViewById(R.id.name)).getText().toString());

        row.findViewById(R.id.delete).performClick();

        assertEquals(0, list.getAdapter().getCount());
        assertTrue(CouponStore.getHiddenMerchants(context).isEmpty());
    }
}
