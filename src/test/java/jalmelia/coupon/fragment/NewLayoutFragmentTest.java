package jalmelia.coupon.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.model.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The classic feed (LATEST tab with the classic feed on) lists the running deals the backend gives; a search without matches lists related stores. */
@RunWith(AppTestRunner.class)
public class NewLayoutFragmentTest {

    static NewLayoutFragment classicFeed() throws Exception {
        backend.BackendServer.start();
        try { // on a device the merged manifest's androidx.startup provider does this once per process
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialized) {
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_key_classic_feed_enabled", true).commit();
        NewLayoutActivity host = Robolectric.buildActivity(NewLayoutActivity.class).setup().get();
        NewLayoutFragment fragment = new NewLayoutFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", Category.LATEST);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        for (int i = 0; i < 100 && fragment.allDeals.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        return fragment;
    }

    @Test
    public void classicFeedListsRunningDealsFromBackend() throws Exception {
        NewLayoutFragment fragment = classicFeed();
        RecyclerView list = fragment.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 1200);
        String shown = texts(list);
        // newest first; the data set's deal that ended (Winter coats clearance) is not served
        assertTrue(shown, shown.indexOf("Pizza night") >= 0 && shown.indexOf("Pizza night") < shown.indexOf("Coffee 2 for 1"));
        assertEquals(3, fragment.allDeals.size());
    }

    /** A search that matches no deal but a known store lists the related stores' running deals. */
    @Test
    public void searchForAStoreWithoutDealsListsRelatedStores() throws Exception {
        NewLayoutFragment fragment = classicFeed();
        fragment.onTextChanged("Harbor Shoes", 0, 0, 12);
        for (int i = 0; i < 100 && fragment.mRelatedStoresRecyclerView.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals(View.VISIBLE, fragment.mSearchRelatedStoresTitleView.getVisibility());
        // the list's load-more refresh (an empty page) keeps the title of the stores shown
        ShadowLooper.idleMainLooper();
        assertEquals("Stores for \"Harbor Shoes\"", fragment.mSearchRelatedStoresTitleView.getText().toString());
        // the data set's ended summer clearance is not served
        assertEquals(2, fragment.mRelatedStoresRecyclerView.getAdapter().getItemCount());
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
