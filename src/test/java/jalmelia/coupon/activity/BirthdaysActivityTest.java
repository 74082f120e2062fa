package jalmelia.coupon.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jalmelia.coupon.R;

/** Birthdays: one added through the dialog shows in the list; its delete button removes it. */
@RunWith(RobolectricTestRunner.class)
public class BirthdaysActivityTest {

    @Test
    public void aBirthdayAddedInTheDialogIsListedAndCanBeDeleted() {
        BirthdaysActivity activity = Robolectric.buildActivity(BirthdaysActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_list_container).getVisibility());

        // the button's handler (ButterKnife's debounced click can be held off by an earlier test's tap)
        activity.onAddNewClicked();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.firstNameInput)).setText("Ada");
        ((EditText) dialog.findViewById(R.id.lastNameInput)).setText("Lovelace");
        ((EditText) dialog.findViewById(R.id.dobInput)).setText("12/10/1990");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        View row = list.getChildAt(0);
        assertEquals("Ada Lovelace", ((TextView) row.findViewById(R.id.name)).getText().toString());

        assertEquals("12/10", ((TextView) row.findViewById(R.id.date)).getText().toString());
        row.findViewById(R.id.delete).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_list_container).getVisibility());
    }
}
