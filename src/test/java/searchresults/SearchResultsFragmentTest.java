package searchresults;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Search on the main screen: the results page lists the stores whose name matches the typed text. */
@RunWith(AppTestRunner.class)
public class SearchResultsFragmentTest {
    @Test
    public void typedTextListsTheMatchingStores() throws Exception {
        backend.BackendServer.start();
        try { // the first test of the JVM that reaches WorkManager initializes it
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialized) {
        }
        NewLayoutActivity activity = Robolectric.buildActivity(NewLayoutActivity.class).setup().get();
        SearchResultsFragment fragment = new SearchResultsFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.search_root_layout, fragment).commitNow();
        for (int i = 0; i < 50 && activity.getStoresByName().isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        fragment.search("harbor");

        assertEquals(1, ((RecyclerView) fragment.requireView().findViewById(R.id.content_list)).getAdapter().getItemCount());
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.content_error).getVisibility());
    }
}
