/*
 * Checks that the grocery item picker adapter turns a category-to-items map into rows and passes
 * taps to its presenter. The anonymous presenter logs each toggle, category pick and empty-state
 * call as a string in calls. It also keeps toggled items in selected, which isItemSelected reads
 * back. The test builds the adapter over one category, creates and binds a holder for every
 * position, clicks the rows in order and compares the logged calls.
 */
package jalmelia.coupon.ui.applist.groceryitempick;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.grocery.GroceryItemPickPresenter;
import jalmelia.coupon.model.applist.GroceryCategory;
import jalmelia.coupon.model.applist.GroceryCategoryEntity;
import jalmelia.coupon.model.applist.GroceryItem;
import jalmelia.coupon.model.applist.GroceryItemEntity;
import rx.Observable;

/** Picking grocery items: rows per category, a tap toggles the item, the footer picks its category. */
@RunWith(AppTestRunner.class)
public class GroceryItemPickAdapterTest {
    /**
     * Items the presenter reports as selected. toggleItem only ever adds, so an item stays
     * selected once it is toggled.
     */
    final Set<GroceryItem> selected = new HashSet<>();
    /**
     * Presenter calls in the order they arrive. The final assertion compares this to an exact
     * list, so an extra or reordered call fails the test.
     */
    final List<String> calls = new ArrayList<>();
    final GroceryItemPickPresenter presenter = new GroceryItemPickPresenter() {
        public void setListId(long listId) { }
        public void bindSearchQuery(Observable searchQuery) { }
        public void search(String query) { }
        public void refresh() { }
        public void showLoading() { }
        // The add row's tap is expected to reach showEmptyState, so it is logged under the label
        // the assertion uses for that row.
        public void showEmptyState() { calls.add("add category"); }
        public boolean isItemSelected(GroceryItem item) { return selected.contains(item); }
        public void toggleItem(GroceryItem item) { calls.add("toggle " + item.getName()); selected.add(item); }
        public void onCategorySelected(GroceryCategory category) { calls.add("category " + category.getName()); }
    };

    @Test
    public void rowsFollowCategoriesAndTapsReachThePresenter() {
        GroceryCategoryEntity dairy = new GroceryCategoryEntity();
        dairy.setName("Dairy");
        dairy.setColor(Color.BLUE);
        GroceryItemEntity milk = new GroceryItemEntity();
        milk.setName("Milk");
        milk.setCategoryId(dairy.getId());
        // LinkedHashMap keeps insertion order, so the adapter sees the categories in a fixed
        // order. One category with one item gives the four rows counted below.
        Map<GroceryCategory, List<GroceryItem>> categories = new LinkedHashMap<>();
        categories.put(dairy, Arrays.<GroceryItem>asList(milk));
        GroceryItemPickAdapter adapter = new GroceryItemPickAdapter(presenter, RuntimeEnvironment.getApplication(), categories);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        assertEquals(4, adapter.getItemCount()); // header, Milk, footer, add row
        GroceryItemPickAdapter.BaseViewHolder[] rows = new GroceryItemPickAdapter.BaseViewHolder[4];
        // Each position gets a holder of its own view type and is bound once, as a RecyclerView
        // would do it. rows[i] then matches adapter position i.
        for (int i = 0; i < 4; i++) {
            rows[i] = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(rows[i], i);
        }
        GroceryItemPickAdapter.ItemsViewHolder milkRow = (GroceryItemPickAdapter.ItemsViewHolder) rows[1];
        assertEquals("Dairy", ((GroceryItemPickAdapter.SectionViewHolder) rows[0]).textView.getText().toString());
        // The item row's text takes the colour set on its category.
        assertEquals(Color.BLUE, milkRow.textView.getCurrentTextColor());

        // The clicks run in row order (item, footer, add row), which is the order the calls list
        // must show.
        milkRow.itemView.performClick();
        rows[2].itemView.performClick();
        rows[3].itemView.performClick();

        assertEquals(Arrays.asList("toggle Milk", "category Dairy", "add category"), calls);
        // Once Milk is toggled, the presenter reports it as selected, and its card background is
        // expected in the category colour.
        assertEquals(Color.BLUE, milkRow.cardView.getCardBackgroundColor().getDefaultColor());
    }
}
