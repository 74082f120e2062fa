/*
 * Shows IgnoreLocationDialog inside a plain AppCompatActivity and records, in order, every
 * callback its listener receives. The show() helper builds the dialog from five string resources,
 * registers the recording listener, and commits the fragment synchronously. Each test then presses
 * one button and compares the recorded sequence, which always ends with "dismiss" after the
 * button's own callback.
 */
package com.telvavio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import jalmelia.coupon.R;

/** The "ignore this place" question of the mall notification, in a bare host activity. */
@RunWith(AppTestRunner.class)
public class IgnoreLocationDialogTest {
    /**
     * Callback log in call order; confirm entries carry the checkbox state, such as "confirm
     * true".
     */
    final List<String> answers = new ArrayList<>();

    AlertDialog show(FragmentActivity host) {
        // The first resource is expected as the dialog's message text; the checkbox and warning
        // resources are used by the views checked below.
        IgnoreLocationDialog dialog = IgnoreLocationDialog.newInstance(
                R.string.nearby_mall_notification_inore_location_confirmation,
                R.string.nearby_mall_notification_inore_location_confirmation_confirm,
                R.string.nearby_mall_notification_inore_location_confirmation_cancel,
                R.string.nearby_mall_notification_inore_location_confirmation_option,
                R.string.nearby_mall_notification_inore_location_confirmation_warning);
        dialog.setListener(new IgnoreDialogListener() {
            @Override public void onConfirm(boolean dontAskAgain) { answers.add("confirm " + dontAskAgain); }
            @Override public void onCancel() { answers.add("cancel"); }
            @Override public void onDismiss() { answers.add("dismiss"); }
        });
        dialog.show(host.getSupportFragmentManager(), IgnoreLocationDialog.TAG);
        // The show transaction is otherwise pending, and getDialog() would return null until it
        // runs.
        host.getSupportFragmentManager().executePendingTransactions();
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void confirmingWithDontAskAgainShowsTheWarningAndTellsBoth() {
        FragmentActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlertDialog dialog = show(host);
        assertEquals(host.getString(R.string.nearby_mall_notification_inore_location_confirmation),
                ((TextView) dialog.findViewById(R.id.ignore_location_message)).getText().toString());
        TextView warning = dialog.findViewById(R.id.ignore_location_warning);
        // The warning stays hidden until the "don't ask" box is ticked.
        assertEquals(View.GONE, warning.getVisibility());

        ((CheckBox) dialog.findViewById(R.id.ignore_location_dont_ask)).setChecked(true);
        assertEquals(View.VISIBLE, warning.getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dismissal work posted by the click, which produces the trailing "dismiss"
        // entry.
        ShadowLooper.idleMainLooper();

        // Ticking the box before confirming is what makes the callback report true.
        assertEquals(List.of("confirm true", "dismiss"), answers);
    }

    @Test
    public void cancellingKeepsAsking() {
        FragmentActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlertDialog dialog = show(host);
        // The negative button reports "cancel" and then dismisses, and the box is never ticked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("cancel", "dismiss"), answers);
        assertTrue(!dialog.isShowing());
    }
}
