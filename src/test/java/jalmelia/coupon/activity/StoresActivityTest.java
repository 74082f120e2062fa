package jalmelia.coupon.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.data.CouponUtils;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;

/** Favourite stores: the stores followed are listed; removing one takes it off the list and the database. */
@RunWith(AppTestRunner.class)
public class StoresActivityTest {

    @Test
    public void followedStoresAreListedAndOneCanBeRemoved() throws Exception {
        backend.BackendServer.start();
        try {
            WorkManager.getInstance(RuntimeEnvironment.getApplication());
        } catch (IllegalStateException notYet) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        CouponUtils.addKeyword("Target", RuntimeEnvironment.getApplication());
        CouponUtils.addKeyword("Walgreens", RuntimeEnvironment.getApplication());

        StoresActivity activity = Robolectric.buildActivity(StoresActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.store_recyclerView);
        ScreenWait.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());

        View row = list.getChildAt(0);
        String removed = ((TextView) row.findViewById(R.id.store_keyword_title)).getText().toString();
        row.findViewById(R.id.btn_remove_keyword).performClick();
        assertEquals(1, list.getAdapter().getItemCount());

        StoresActivity again = Robolectric.buildActivity(StoresActivity.class).setup().get();
        RecyclerView kept = again.findViewById(R.id.store_recyclerView);
        ScreenWait.until(() -> kept.getAdapter() != null && kept.getChildCount() > 0);
        assertEquals(1, kept.getAdapter().getItemCount());
        String left = ((TextView) kept.getChildAt(0).findViewById(R.id.store_keyword_title)).getText().toString();
        assertEquals(removed.equalsIgnoreCase("Target") ? "walgreens" : "target", left.toLowerCase());
    }
}
