/*
 * Drives the grocery list screens through their real UI under Robolectric. Lists are made with
 * RegularListDetailsActivityTest.createdList. A new list's details screen starts
 * GroceryItemPickActivity, and the picks made there are read back by reopening the details screen
 * with the same intent. Stored state is read through the picker presenter's repository with
 * entries. Catalog rows are found through the GroceryItem that each card carries as its R.id.text
 * tag. Every wait goes through await, which idles the main looper between polls so posted UI work
 * gets delivered.
 */
package jalmelia.coupon.ui.applist.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Collection;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.grocery.GroceryItemPickPresenter;
import app.grocery.GroceryItemPickPresenterImpl;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.model.applist.GroceryCategory;
import jalmelia.coupon.model.applist.GroceryItem;
import jalmelia.coupon.model.applist.GroceryListItem;
import jalmelia.coupon.ui.applist.details.regular.RegularListDetailsActivityTest;
import jalmelia.coupon.ui.applist.groceryitempick.GroceryItemPickActivity;

/** A grocery list made in the add-list dialog, the item catalog its screen opens, and what a pick puts on the list. */
@RunWith(AppTestRunner.class)
public class GroceryListDetailsActivityTest {

    @Test
    public void newGroceryListOpensEmptyAndSendsTheUserToTheCatalogForIt() throws Exception {
        // true makes a grocery list.
        Intent details = RegularListDetailsActivityTest.createdList("Weekly", true);
        GroceryListDetailsActivity list = Robolectric.buildActivity(GroceryListDetailsActivity.class, details).setup().get();
        assertEquals("Weekly", list.titleView.getText().toString());
        // A new list shows its empty-state view once its load completes.
        await(() -> list.emptyStateView.getVisibility() == View.VISIBLE);

        // Opening a new list starts the catalog picker for the same list id. The defaults -1 and
        // -2 differ, so a missing extra on either side fails the check.
        Intent picker = shadowOf(list).getNextStartedActivity();
        assertEquals(details.getLongExtra("extra_list_id", -1), picker.getLongExtra("extra_list_id", -2));
        GroceryItemPickActivity pick = Robolectric.buildActivity(GroceryItemPickActivity.class, picker).setup().get();
        await(() -> tagged(pick.findViewById(R.id.recycler_view), "Apples") != null);
    }

    @Test
    public void aCatalogItemPickedShowsOnTheListInItsCategorysColourWithItsCoupon() throws Exception {
        // The backend supplies the deal that marks the picked item below.
        backend.BackendServer.start();
        Intent details = pickedList("Picnic", "Apples");
        GroceryListDetailsActivity list = Robolectric.buildActivity(GroceryListDetailsActivity.class, details).setup().get();
        // Waits for the adapter, its single item and its laid-out row, because the checks read the
        // row's child views.
        await(() -> list.adapter != null && list.adapter.getItemCount() == 1 && list.recyclerView.getChildCount() == 1);
        View row = list.recyclerView.getChildAt(0);
        assertEquals("Apples", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        // This is Apples' category colour. Kiwi, typed under the footer after Lemons, later
        // expects the same value.
        assertEquals(Color.parseColor("#4CAF50"), ((ColorDrawable) row.findViewById(R.id.color_bar).getBackground()).getColor());
        // the weekly circular's "Fresh apples, 3 lb bag" deal
        await(() -> list.recyclerView.getChildAt(0).findViewById(R.id.deal_icon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPickedItemIsListedOnceInThePickerAndATapTakesItOffTheList() throws Exception {
        Intent details = pickedList("Party", "Milk");
        // The picker is opened straight from the list's intent, which carries the list id.
        GroceryItemPickActivity pick = Robolectric.buildActivity(GroceryItemPickActivity.class, details).setup().get();
        RecyclerView catalog = pick.findViewById(R.id.recycler_view);
        await(() -> tagged(catalog, "Milk") != null);
        // The picked item and its category each appear once, not twice.
        assertEquals(1, listed(pick, "Dairy"));
        assertEquals(1, listed(pick, "Milk"));
        // The card's tag is the GroceryItem itself, which lets the presenter confirm it as
        // selected.
        assertTrue(pick.presenter.isItemSelected((GroceryItem) tagged(catalog, "Milk").getTag(R.id.text)));

        // Tapping an item that is already selected takes it off the list instead of adding it
        // again.
        tagged(catalog, "Milk").performClick();
        await(() -> entries(pick.presenter, details).isEmpty());
        // A fresh details screen reads the stored list, which is now empty.
        GroceryListDetailsActivity list = Robolectric.buildActivity(GroceryListDetailsActivity.class, details).setup().get();
        await(() -> list.emptyStateView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anItemTypedUnderACategoryIsPutOnTheListAndItsTickIsKept() throws Exception {
        Intent details = RegularListDetailsActivityTest.createdList("Market", true);
        GroceryItemPickActivity pick = catalogFor(details);
        RecyclerView catalog = pick.findViewById(R.id.recycler_view);
        // The row right after the Lemons card is treated as its category's footer. Clicking the
        // footer opens the add-item dialog for that category.
        View produceFooter = catalog.getChildAt(catalog.indexOfChild(tagged(catalog, "Lemons")) + 1);
        produceFooter.performClick();
        AddNewGroceryItemDialog add = (AddNewGroceryItemDialog) ShadowDialog.getLatestDialog();
        add.inputView.setText("Kiwi");
        add.getActionButton(DialogAction.POSITIVE).performClick();
        // The wait checks the store, not the screen, for the typed item.
        await(() -> entries(pick.presenter, details).size() == 1);

        // Setting extra_list_add_new_item to false reopens the list as an existing one, not
        // through the new-list path that starts the picker.
        details.putExtra("extra_list_add_new_item", false);
        GroceryListDetailsActivity list = Robolectric.buildActivity(GroceryListDetailsActivity.class, details).setup().get();
        await(() -> list.recyclerView.getChildCount() == 1);
        View row = list.recyclerView.getChildAt(0);
        assertEquals("Kiwi", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        assertEquals(Color.parseColor("#4CAF50"), ((ColorDrawable) row.findViewById(R.id.color_bar).getBackground()).getColor());
        // The tick is written to the store. The wait sees the stored item completed, and then a
        // fresh screen must show it ticked.
        row.findViewById(R.id.item_check).performClick();
        await(() -> ((GroceryListItem) entries(pick.presenter, details).iterator().next()).isCompleted());
        GroceryListDetailsActivity reopened = Robolectric.buildActivity(GroceryListDetailsActivity.class, details).setup().get();
        await(() -> reopened.recyclerView.getChildCount() == 1);
        assertTrue(((CheckBox) reopened.recyclerView.getChildAt(0).findViewById(R.id.item_check)).isChecked());
    }

    @Test
    public void aCategoryAddedInThePickerIsListedWithTheCatalog() throws Exception {
        GroceryItemPickActivity pick = catalogFor(RegularListDetailsActivityTest.createdList("Pet shop", true));
        RecyclerView catalog = pick.findViewById(R.id.recycler_view);
        // The add-category row is the adapter's last, so it is scrolled into view before it can be
        // found among the laid-out children.
        catalog.scrollToPosition(pick.adapter.getItemCount() - 1);
        await(() -> catalog.findViewById(R.id.add_category_container) != null);
        catalog.findViewById(R.id.add_category_container).performClick();
        MaterialDialog add = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.category_auto_complete_text_view)).setText("Pets");
        add.getActionButton(DialogAction.POSITIVE).performClick();
        // Once the dialog closes, Pets is listed once, and Produce is still listed once, so adding
        // a category neither duplicates nor drops the others.
        await(() -> !add.isShowing() && listed(pick, "Pets") == 1);
        assertEquals(1, listed(pick, "Produce"));
    }

    @Test
    public void typedSearchLeavesTheMatchingItemsUnderTheirCategories() throws Exception {
        GroceryItemPickActivity pick = catalogFor(RegularListDetailsActivityTest.createdList("Lunch", true));
        pick.searchInput.setText("BREAD");
        // Matching ignores case: the upper-case query still finds Bread.
        await(() -> pick.adapter.items.size() == 3);
        assertEquals(1, listed(pick, "Bakery"));
        assertEquals(1, listed(pick, "Bread")); // header, Bread, footer
    }

    /** A grocery list made in the add-list dialog with the named catalog item picked for it: its screen's intent. */
    public static Intent pickedList(String name, String item) throws InterruptedException {
        // Creates the list, opens its picker through catalogFor, and taps the item. It then waits
        // until the store holds exactly one entry before returning the intent.
        Intent details = RegularListDetailsActivityTest.createdList(name, true);
        GroceryItemPickActivity pick = catalogFor(details);
        tagged(pick.findViewById(R.id.recycler_view), item).performClick();
        await(() -> entries(pick.presenter, details).size() == 1);
        // putExtra returns the same intent, so the caller gets the details intent marked as no
        // longer new.
        return details.putExtra("extra_list_add_new_item", false);
    }

    /** The catalog that a new list's screen opens, once it shows. */
    private static GroceryItemPickActivity catalogFor(Intent details) throws InterruptedException {
        // Building a new list's details screen is what starts the picker, and the intent it starts
        // is the one the picker is built from.
        Intent picker = shadowOf(Robolectric.buildActivity(GroceryListDetailsActivity.class, details).setup().get()).getNextStartedActivity();
        GroceryItemPickActivity pick = Robolectric.buildActivity(GroceryItemPickActivity.class, picker).setup().get();
        // A laid-out Lemons card is taken as a sign that the catalog has loaded.
        await(() -> tagged(pick.findViewById(R.id.recycler_view), "Lemons") != null);
        return pick;
    }

    /** The list's stored entries. */
    private static Collection<?> entries(GroceryItemPickPresenter presenter, Intent details) {
        // Blocks for the repository's single emission. The list id defaults to -1 when the intent
        // lacks it.
        return (Collection<?>) ((GroceryItemPickPresenterImpl) presenter).repository
                .getCouponCount(details.getLongExtra("extra_list_id", -1)).toBlocking().single();
    }

    /** How many categories and items of that name the picker lists. */
    private static int listed(GroceryItemPickActivity pick, String name) {
        int n = 0;
        // A row counts once if it is a category or an item with exactly this name, so a name used
        // by both a category and an item counts twice.
        for (Object row : pick.adapter.items) {
            n += row instanceof GroceryCategory && name.equals(((GroceryCategory) row).getName())
                    || row instanceof GroceryItem && name.equals(((GroceryItem) row).getName()) ? 1 : 0;
        }
        return n;
    }

    /** The catalog row of the named item (its card carries the item as its R.id.text tag). */
    static View tagged(RecyclerView catalog, String name) {
        // Only laid-out children are searched, so a row scrolled out of view gives null, the same
        // as a missing one.
        for (int i = 0; i < catalog.getChildCount(); i++) {
            Object item = catalog.getChildAt(i).getTag(R.id.text);
            if (item instanceof GroceryItem && name.equals(((GroceryItem) item).getName())) {
                return catalog.getChildAt(i);
            }
        }
        return null;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 polls of 20 ms, about six seconds, with the main looper idled each time. The
        // final assertion fails the test if the condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
