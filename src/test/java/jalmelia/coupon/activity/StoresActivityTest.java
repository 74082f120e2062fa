/*
 * Drives the favourite-stores screen under Robolectric to check that followed stores are listed,
 * removed and picked. The first test follows two stores through CouponUtils and removes the first
 * shown row. It then builds a second StoresActivity to see that only the other store is left in
 * storage. The second test calls onAddNewStoreClicked directly, works the
 * StoreSelectMaterialDialog picker through tick, and checks the toast, the list and the picker's
 * selectedNames after each Save. Both tests start BackendServer before building the activity, and
 * both read rows only after ScreenWait.until sees an adapter with laid-out children.
 */
package jalmelia.coupon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.CouponUtils;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.dialog.material.StoreSelectMaterialDialog;

/** Favourite stores: the stores followed are listed; removing one takes it off the list and the database. */
@RunWith(AppTestRunner.class)
public class StoresActivityTest {

    @Test
    public void followedStoresAreListedAndOneCanBeRemoved() throws Exception {
        backend.BackendServer.start();
        // Exactly two stores are followed before the screen opens, and the count of 2 below
        // depends on that.
        CouponUtils.addKeyword("Target", RuntimeEnvironment.getApplication());
        CouponUtils.addKeyword("Walgreens", RuntimeEnvironment.getApplication());

        StoresActivity activity = Robolectric.buildActivity(StoresActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.store_recyclerView);
        // The next lines read the item count and getChildAt(0), so the condition asks for an
        // attached adapter and at least one laid-out row.
        ScreenWait.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());

        View row = list.getChildAt(0);
        // The name is kept because the row order is not assumed; the last assertion works out from
        // it which store should be left.
        String removed = ((TextView) row.findViewById(R.id.store_keyword_title)).getText().toString();
        row.findViewById(R.id.btn_remove_keyword).performClick();
        // This is checked straight after the click, so the adapter must drop the row
        // synchronously.
        assertEquals(1, list.getAdapter().getItemCount());

        // A fresh activity reloads the list, so a count of 1 here shows the removal reached
        // storage and not only the first adapter.
        StoresActivity again = Robolectric.buildActivity(StoresActivity.class).setup().get();
        RecyclerView kept = again.findViewById(R.id.store_recyclerView);
        ScreenWait.until(() -> kept.getAdapter() != null && kept.getChildCount() > 0);
        assertEquals(1, kept.getAdapter().getItemCount());
        String left = ((TextView) kept.getChildAt(0).findViewById(R.id.store_keyword_title)).getText().toString();
        // If the removed row read "Target", the one left must be "walgreens"; otherwise it must be
        // "target". Both sides are lowercased before they are compared.
        assertEquals(removed.equalsIgnoreCase("Target") ? "walgreens" : "target", left.toLowerCase());
    }

    /** "Add" opens the store picker: Save with nothing ticked says so and stays; ticked stores are followed and listed, and ticked when it opens again. */
    @Test
    public void pickedStoreIsFollowed() throws Exception {
        backend.BackendServer.start();
        StoresActivity activity = Robolectric.buildActivity(StoresActivity.class).setup().get();
        activity.onAddNewStoreClicked(); // the button's handler (ButterKnife's debounce can hold a tap off between tests)
        StoreSelectMaterialDialog picker = (StoreSelectMaterialDialog) ShadowDialog.getLatestDialog();
        // Save with nothing ticked must show the error_blank_keyword toast and leave the picker
        // open.
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(activity.getString(R.string.error_blank_keyword), ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isShowing());

        String first = tick(picker, 0);
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(picker.isShowing());

        RecyclerView list = activity.findViewById(R.id.store_recyclerView);
        ScreenWait.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(first.toLowerCase(), ((TextView) list.getChildAt(0).findViewById(R.id.store_keyword_title)).getText().toString().toLowerCase());

        // Add again, with a store followed: it opens with that store ticked; a second one is followed too
        activity.onAddNewStoreClicked();
        picker = (StoreSelectMaterialDialog) ShadowDialog.getLatestDialog();
        // The reopened picker holds the followed store's name, lowercased, in selectedNames.
        assertEquals(java.util.Arrays.asList(first.toLowerCase()), picker.selectedNames);
        String second = tick(picker, 1);
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        // Waits for the second Save to reach the list before the picker is opened a third time.
        ScreenWait.until(() -> list.getAdapter().getItemCount() == 2);
        activity.onAddNewStoreClicked();
        // Names come back lowercased and in the order they were followed: first, then second.
        assertEquals(java.util.Arrays.asList(first.toLowerCase(), second.toLowerCase()),
                ((StoreSelectMaterialDialog) ShadowDialog.getLatestDialog()).selectedNames);
    }

    /** Ticks the picker's store at position (of those not ticked), and gives its name. */
    private static String tick(StoreSelectMaterialDialog picker, int position) {
        ListView stores = (ListView) picker.findViewById(R.id.list);
        // The row view comes from the adapter's getView and not from the laid-out list, so the
        // click works without a layout pass; the id passed is 0.
        stores.performItemClick(stores.getAdapter().getView(position, null, stores), position, 0);
        // The cast relies on the adapter's items being store names held as Strings.
        return (String) stores.getAdapter().getItem(position);
    }
}
