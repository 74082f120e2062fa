/*
 * Drives the birthdays screen end to end. The add button opens the birthday dialog, and the date
 * comes from the date picker fragment that the dialog shows. Saving posts the entry to the list
 * once the main looper runs. The row is read by laying out the recycler view by hand, and its
 * delete button must return the screen to its empty state.
 */
package jalmelia.coupon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jalmelia.coupon.R;
import jalmelia.coupon.dialog.material.AddBirthdayMaterialDialog;

/** Birthdays: one added through the dialog, its date from the date picker, shows in the list; its delete button removes it. */
@RunWith(AppTestRunner.class)
public class BirthdaysActivityTest {

    @Test
    public void aBirthdayAddedInTheDialogIsListedAndCanBeDeleted() {
        BirthdaysActivity activity = Robolectric.buildActivity(BirthdaysActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_list_container).getVisibility());

        activity.findViewById(R.id.add_new_button).performClick();
        AddBirthdayMaterialDialog dialog = (AddBirthdayMaterialDialog) ShadowDialog.getLatestDialog();
        // the date from the date picker (it opens on today); without a first name it can't be saved
        dialog.onDateClick();
        // The date picker is added through a fragment transaction, so that transaction has to be
        // executed before the fragment can be found by its tag.
        activity.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag(DatePickerDialog.class.getName());
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // Built with the same pattern and default locale the dialog is expected to show, so the
        // check holds on whatever day the test runs.
        String today = new java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.getDefault()).format(new java.util.Date());
        assertEquals(today, ((EditText) dialog.findViewById(R.id.dobInput)).getText().toString());
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.firstNameInput)).setText("Ada");
        ((EditText) dialog.findViewById(R.id.lastNameInput)).setText("Lovelace");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The save reaches the list through the main looper, so the list is checked only after the
        // looper is idled.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        // Robolectric does not lay out the recycler view by itself; without this measure and
        // layout pass it has no child rows to read.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        View row = list.getChildAt(0);
        assertEquals("Ada Lovelace", ((TextView) row.findViewById(R.id.name)).getText().toString());

        // The row shows only month and day: substring(0, 5) of an MM/dd/yyyy text keeps its MM/dd
        // part.
        assertEquals(today.substring(0, 5), ((TextView) row.findViewById(R.id.date)).getText().toString());
        row.findViewById(R.id.delete).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_list_container).getVisibility());
    }
}
