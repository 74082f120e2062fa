/*
 * Checks the places screen for a store name and a latitude/longitude pair. With the local backend
 * started, it builds the activity from its intent and pumps the main looper until the loading
 * indicator hides or 10 seconds pass. It then checks the row count and the empty view.
 */
package jalmelia.coupon.ui.details;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;

/** "Near you": the store's places around the point, from the business search. */
@RunWith(AppTestRunner.class)
public class NearPlacesActivityTest {

    @Test
    public void listsTheStoresPlacesAroundThePoint() throws Exception {
        backend.BackendServer.start();
        NearPlacesActivity activity = Robolectric.buildActivity(NearPlacesActivity.class,
                NearPlacesActivity.newIntent(RuntimeEnvironment.getApplication(), "Maple Grocer", 37.80, -122.41)).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The deadline stops the loop from spinning if the loading view never hides. The
        // assertions then fail instead.
        long end = System.currentTimeMillis() + 10000;
        while (activity.findViewById(R.id.loading_progress).getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        // the Hill Avenue store is 20 km away
        assertEquals(1, list.getAdapter().getItemCount());
        // With one place found, the empty view stays GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }
}
