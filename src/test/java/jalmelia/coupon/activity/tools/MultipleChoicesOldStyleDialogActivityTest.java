/*
 * Checks that MultipleChoicesOldStyleDialogActivity shows its "items" extra as a list dialog and
 * finishes with a result. The open helper starts the activity with a fixed "message" and three
 * items. A tapped item gives RESULT_OK with "selected_item" and the unchanged "message", and a
 * cancelled dialog gives RESULT_CANCELED.
 */
package jalmelia.coupon.activity.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The deal options of the promo-code browser: a choice goes back with the message it was for. */
@RunWith(AppTestRunner.class)
public class MultipleChoicesOldStyleDialogActivityTest {

    /**
     * Both tests share this intent, so the message asserted in the result must match the one put
     * here.
     */
    private ActivityController<MultipleChoicesOldStyleDialogActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipleChoicesOldStyleDialogActivity.class);
        intent.putExtra("message", "-calendar-Maple Grocer||Two for one (5/20)||5||20");
        intent.putStringArrayListExtra("items", new ArrayList<>(Arrays.asList("Send to a friend", "Add to Calendar", "Save to Favorites")));
        return Robolectric.buildActivity(MultipleChoicesOldStyleDialogActivity.class, intent).setup();
    }

    @Test
    public void tappedChoiceIsAnsweredWithItsMessage() {
        ActivityController<MultipleChoicesOldStyleDialogActivity> controller = open();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // There is one list row for each item in the "items" extra.
        assertEquals(3, list.getAdapter().getCount());

        // Position 1 is the second item, "Add to Calendar".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Drains the main looper so the click has been handled before the result is read.
        ShadowLooper.idleMainLooper();

        Activity activity = controller.get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Add to Calendar", result.getStringExtra("selected_item"));
        assertEquals("-calendar-Maple Grocer||Two for one (5/20)||5||20", result.getStringExtra("message"));
    }

    @Test
    public void backingOutAnswersCancelled() {
        ActivityController<MultipleChoicesOldStyleDialogActivity> controller = open();
        // Cancelling the dialog, as backing out does, must finish the activity with
        // RESULT_CANCELED.
        ShadowAlertDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
    }
}
