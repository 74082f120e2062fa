/*
 * Drives the list fragment inside a bare AppCompatActivity. It adds a list through the add dialog,
 * then taps the row's share button and the row itself. It also switches on edit mode from the menu
 * item and deletes the list. The work is asynchronous, so await idles the main looper and sleeps
 * in a loop until a condition holds. addList is shared by both tests and returns the Intent
 * started once the list is saved.
 */
package jalmelia.coupon.ui.applist.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.ui.applist.details.GroceryListDetailsActivity;
import ui.applist.sharing.ShareListDialog;

/** The GROCERY tab's list screen: a list made from the add button; its row's buttons, the row, and the host's edit item. */
@RunWith(AppTestRunner.class)
public class AppListFragmentTest {

    @Test
    public void addedListShowsAsRowWhoseShareButtonAndRowTapDoWhatTheyShow() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppListFragment fragment = new AppListFragment();
        // commitNow attaches the fragment synchronously, so its views exist before the first
        // await.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waiting for the empty state first means the initial load is done, so the later row count
        // reflects only the added list.
        await(() -> fragment.emptyStateView.getVisibility() == View.VISIBLE);

        Intent opened = addList(host, fragment, "Weekend");
        // Adding a list opens its details screen with the name in the extra_list_name extra.
        assertEquals(GroceryListDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Weekend", opened.getStringExtra("extra_list_name"));

        RecyclerView list = fragment.recyclerView;
        // The test waits until the adapter exists, holds one item and has a laid-out holder at
        // position 0.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null);
        AppListAdapter.ViewHolder row = (AppListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Weekend", row.text.getText().toString());

        row.shareButton.performClick();
        // getLatestDialog returns the dialog shown most recently. It is dismissed so it is not
        // mixed up with what the next click shows.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareListDialog);
        share.dismiss();

        row.itemView.performClick();
        // getNextStartedActivity consumes the intent, so the one left by addList is not returned
        // again.
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(GroceryListDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the drawable ID the row stored as its image tag. The default of
        // 0 applies only if the extra is missing, which fails the check.
        assertEquals(((Integer) row.image.getTag()).intValue(), details.getIntExtra("extra_background_image_id", 0));
    }

    /** The add button's dialog, filled in and confirmed: the list is made and its screen started. */
    private static Intent addList(AppCompatActivity host, AppListFragment fragment, String name) throws InterruptedException {
        // The add button opens an AddNewAppListDialog. Filling its input and clicking the positive
        // action submits it, and the dialog closing marks that the submit went through.
        fragment.addNewButton.performClick();
        AddNewAppListDialog add = (AddNewAppListDialog) ShadowDialog.getLatestDialog();
        add.inputView.setText(name);
        add.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> !add.isShowing());
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void hostMenuItemTogglesEditModeWhereTheDeleteButtonRemovesTheList() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppListFragment fragment = new AppListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        addList(host, fragment, "Hardware");
        RecyclerView list = fragment.recyclerView;
        await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);

        // onMenuItemClick returns true when it handles the item. Here action_grocery_promo is the
        // item that switches on edit mode.
        assertTrue(fragment.onMenuItemClick(new RoboMenuItem(R.id.action_grocery_promo)));
        await(() -> list.findViewHolderForAdapterPosition(0) != null
                && ((AppListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0)).deleteButton.getVisibility() == View.VISIBLE);
        // While in edit mode the add button is hidden.
        assertEquals(View.GONE, fragment.addNewButton.getVisibility());

        ((AppListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0)).deleteButton.performClick();
        // After the delete the list is empty: the empty state shows and the content view becomes
        // INVISIBLE rather than GONE.
        await(() -> fragment.emptyStateView.getVisibility() == View.VISIBLE && fragment.contentView.getVisibility() == View.INVISIBLE);
    }

    /**
     * Polls up to 250 times, idling the main looper and sleeping 20 ms each round, so at most
     * about 5 seconds. The final assertTrue re-checks the condition, so a timeout fails the test
     * instead of passing silently.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
