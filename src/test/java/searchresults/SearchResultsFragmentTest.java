/*
 * Runs the main screen's search end to end: it waits for the store names to load, types "harbor"
 * into the expanded search view, and checks the results fragment found by its "SearchFragment"
 * tag. It then taps the single result row and reads the StoreDetailsActivity intent that the
 * activity's shadow recorded.
 */
package searchresults;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.activity.NewLayoutActivityTest;
import jalmelia.coupon.feature.content.storedetails.StoreDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

/** Search on the main screen: the results page lists the stores whose name matches the typed text; a tap opens the store's page. */
@RunWith(AppTestRunner.class)
public class SearchResultsFragmentTest {
    @Test
    public void typedTextListsTheMatchingStoresAndATapOpensTheStorePage() throws Exception {
        NewLayoutActivity activity = NewLayoutActivityTest.startMainScreen();
        // Polls up to 50 times, 100 ms apart, until the activity holds stores by name; a query
        // typed before then would have no stores to match.
        for (int i = 0; i < 50 && activity.getStoresByName().isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        activity.searchMenuItem.expandActionView();
        ShadowLooper.idleMainLooper();
        // The query is set without submitting it, so the results come from the typed text alone.
        activity.searchView.setQuery("harbor", false);
        SearchResultsFragment fragment = (SearchResultsFragment) activity.getSupportFragmentManager().findFragmentByTag("SearchFragment");

        RecyclerView results = fragment.requireView().findViewById(R.id.content_list);
        // Exactly one store matches "harbor", and the error view stays hidden.
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.content_error).getVisibility());
        // measure(0, 0) passes unspecified specs, and the layout that follows creates the row at
        // index 0 so it can be clicked.
        results.measure(0, 0);
        results.layout(0, 0, 320, 400);
        results.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // Reads the store_id extra with a default of 0, so a missing extra fails against 11.
        assertEquals(11L, opened.getLongExtra("store_id", 0)); // Harbor Shoes
    }
}
