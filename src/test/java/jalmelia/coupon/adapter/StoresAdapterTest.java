/*
 * Tests StoresAdapter directly, without an activity. The keyword helper builds the keywords, and a
 * row is read by creating and binding a ViewHolder. The filter helper waits for the adapter's
 * asynchronous filter to finish. The test checks the names shown, a filter that ignores case, and
 * that removeKeyword affects both the shown rows and later filtering.
 */
package jalmelia.coupon.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalmelia.coupon.Keyword;
import jalmelia.coupon.R;
import jalmelia.coupon.model.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The favourite stores list: names from the store map, the text filter and removing a store. */
@RunWith(AppTestRunner.class)
public class StoresAdapterTest {

    private static Keyword keyword(long id, String text, String title) {
        Keyword k = new Keyword();
        k.keywordId = id;
        k.keyword = text;
        k.title = title;
        return k;
    }

    /**
     * A plain FrameLayout serves as the parent, and view type 0 is passed.
     */
    private static String row(StoresAdapter adapter, int position) {
        StoresAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.store_keyword_title)).getText().toString();
    }

    /** Runs the adapter's filter (worker thread, then the main looper) to its end. */
    private static void filter(StoresAdapter adapter, String text) throws InterruptedException {
        // A one-element array lets the lambda set the flag. The wait gives up after 5 seconds and
        // leaves the failure to the assertions that follow.
        boolean[] done = {false};
        adapter.getFilter().filter(text, count -> done[0] = true);
        long end = System.currentTimeMillis() + 5000;
        while (!done[0] && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void showsStoreNamesFiltersAndRemoves() throws InterruptedException {
        // The map's keys are lowercased store names.
        Map<String, Store> stores = new HashMap<>();
        stores.put("harbor shoes", new Store(11, "Harbor Shoes", null));
        stores.put("maple grocer", new Store(12, "Maple Grocer", null));
        List<Keyword> saved = new ArrayList<>();
        saved.add(keyword(1, "Harbor Shoes", "harbor"));
        saved.add(keyword(2, "maple grocer", null));
        saved.add(keyword(3, "bakery", "Local bakery"));
        StoresAdapter adapter = new StoresAdapter(RuntimeEnvironment.getApplication(), saved, stores, v -> { });

        // Known stores show the store's name (found by lowercased keyword); others their title.
        assertEquals("Harbor Shoes", row(adapter, 0));
        assertEquals("Maple Grocer", row(adapter, 1));
        assertEquals("Local bakery", row(adapter, 2));

        // The upper-case "GROC" matches only Maple Grocer, which shows the match ignores case.
        filter(adapter, "GROC");
        assertEquals(1, adapter.getItemCount());
        assertEquals("Maple Grocer", row(adapter, 0));

        // Removing a store drops it from the shown rows and from what a later filter sees.
        adapter.removeKeyword(2L);
        assertEquals(0, adapter.getItemCount());
        filter(adapter, "");
        // An empty filter shows everything left: three keywords minus the one removed.
        assertEquals(2, adapter.getItemCount());
        StoresAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 1);
        // Row 1 is now the bakery keyword, and its remove button carries that same Keyword object
        // as its tag.
        assertSame(saved.get(2), holder.removeButton.getTag());
    }
}
