package jalmelia.coupon.feature.content.storedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The store page finds its store by id in the backend's store list and shows its name in the header. */
@RunWith(AppTestRunner.class)
public class StoreDetailsActivityTest {
    @Test
    public void headerShowsTheStoreOfTheId() throws Exception {
        backend.BackendServer.start();
        try { // the first test of the JVM that reaches WorkManager initializes it
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialized) {
        }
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
    }
}
