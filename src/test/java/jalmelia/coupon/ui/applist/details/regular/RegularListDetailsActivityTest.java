/*
 * Makes lists through the real add-list dialog and checks a to-do list's details screen.
 * createdList is also the entry point for the grocery tests. It fills in the dialog on a bare
 * AppCompatActivity host and returns the intent that the dialog starts. The test types two
 * comma-separated items into the add-item dialog the new list opens with, ticks one, and reopens
 * the screen from the same intent to see that only that tick was stored.
 */
package jalmelia.coupon.ui.applist.details.regular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.ui.applist.list.AddNewAppListDialog;

/** A to-do list made in the add-list dialog opens with its add-item dialog: two items typed at once, one ticked. */
@RunWith(AppTestRunner.class)
public class RegularListDetailsActivityTest {

    @Test
    public void itemsTypedCommaSeparatedShowAsRowsAndATickIsKept() throws Exception {
        // false makes a non-grocery list, whose screen opens with its add-item dialog.
        Intent intent = createdList("Hardware", false);
        RegularListDetailsActivity screen = Robolectric.buildActivity(RegularListDetailsActivity.class, intent).setup().get();
        AddNewRegularItemDialog add = screen.addItemDialog;
        // One comma-separated entry becomes two items, Nails and Glue.
        add.inputView.setText("Nails, Glue");
        add.getActionButton(DialogAction.POSITIVE).performClick();
        // Waiting for the view holder at position 1 makes sure both rows are laid out before row
        // searches them.
        await(() -> screen.adapter != null && screen.adapter.getItemCount() == 2
                && screen.recyclerView.findViewHolderForAdapterPosition(1) != null);

        RegularListDetailsAdapter.ItemViewHolder nails = row(screen.recyclerView, "Nails");
        nails.checkBoxView.performClick();

        RegularListDetailsActivity reopened = Robolectric.buildActivity(RegularListDetailsActivity.class,
                intent.putExtra("extra_list_add_new_item", false)).setup().get();
        await(() -> reopened.adapter != null && reopened.recyclerView.findViewHolderForAdapterPosition(1) != null);
        assertTrue(row(reopened.recyclerView, "Nails").checkBoxView.isChecked());
        // Glue was never ticked, which shows the tick was stored for Nails alone.
        assertEquals(false, row(reopened.recyclerView, "Glue").checkBoxView.isChecked());
    }

    /** A list made in the add-list dialog of the lists tab: the details screen it opens. */
    public static Intent createdList(String name, boolean grocery) throws InterruptedException {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A bare AppCompatActivity set up by Robolectric hosts the dialog and receives the details
        // intent it starts.
        AddNewAppListDialog dialog = AddNewAppListDialog.create(host);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.input_view)).setText(name);
        ((RadioButton) dialog.findViewById(R.id.type_grocery)).setChecked(grocery);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The dialog closing is taken to mean the list was saved and its screen started.
        await(() -> !dialog.isShowing());
        return shadowOf(host).getNextStartedActivity();
    }

    private static RegularListDetailsAdapter.ItemViewHolder row(RecyclerView list, String name) {
        // Only positions with a laid-out holder can match. A name that is not found fails with an
        // AssertionError naming it.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h instanceof RegularListDetailsAdapter.ItemViewHolder
                    && name.equals(((RegularListDetailsAdapter.ItemViewHolder) h).titleView.getText().toString())) {
                return (RegularListDetailsAdapter.ItemViewHolder) h;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 polls of 20 ms, about five seconds, with the main looper idled before each
        // sleep so posted work runs.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
