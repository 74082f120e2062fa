/*
 * Robolectric tests that open material dialogs through their factories or builder against an
 * AppCompatActivity made fresh for each test, then drive their views the way a user would. The
 * display-type dialog reads and writes the content display type in AppPreferences; the favourite
 * dialog reports its note and two checkboxes through a callback set before show(), and can change
 * the stored calendar default; the permission dialog's builder options decide what it shows.
 * Stored preferences are set before a dialog is created so the dialog reads them when it opens.
 */
package jalmelia.coupon.dialog.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.rey.material.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.rey.material.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.settings2.AppPreferences;
import jalmelia.coupon.R;

/** The dialogs open from their callers' calls and do what their buttons say. */
@RunWith(AppTestRunner.class)
public class MaterialDialogsTest {
    /**
     * Rebuilt in setUp before every test, so no dialog outlives its own test's window.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void displayTypeDialogShowsStoredTypeAndStoresTheChosenOne() {
        // Stored type 3 is expected to show as the logos radio button checked.
        AppPreferences.getInstance(activity).setContentDisplayType(3);
        ContentDisplayTypeMaterialDialog dialog = ContentDisplayTypeMaterialDialog.create(activity);
        dialog.show();

        RadioButton logos = (RadioButton) dialog.findViewById(R.id.radio_button_logos);
        RadioButton images = (RadioButton) dialog.findViewById(R.id.radio_button_images);
        assertTrue(logos.isChecked());
        assertFalse(images.isChecked());

        // Checking images clears logos, so the two act as one group, and the choice is stored at
        // once as type 2 with no button pressed.
        images.setChecked(true);
        assertFalse(logos.isChecked());
        assertEquals(2, AppPreferences.getInstance(activity).getContentDisplayType());
    }

    @Test
    public void favouriteDialogAddsOnlyWithTextAndReportsTheChecks() {
        // Each callback call is recorded as note|calendar|notify, so one string shows all three
        // values.
        List<String> saved = new ArrayList<>();
        AddFavoriteMaterialDialog dialog = AddFavoriteMaterialDialog.create(activity);
        dialog.setCallback((note, calendar, notify) -> saved.add(note + "|" + calendar + "|" + notify));
        dialog.show();

        View add = dialog.getActionButton(DialogAction.POSITIVE);
        // Add stays disabled while the note is empty and is enabled once it has text.
        assertFalse(add.isEnabled());
        ((EditText) dialog.findViewById(R.id.text_input_view)).setText("Target");
        ((CheckBox) dialog.findViewById(R.id.notifications_checkbox)).setChecked(true);
        assertTrue(add.isEnabled());
        add.performClick();
        // Idling runs any work the click posted, such as the dismissal, before the results are
        // read.
        ShadowLooper.idleMainLooper();

        // One call only: calendar false because its box was never touched, notify true because it
        // was checked.
        assertEquals("[Target|false|true]", saved.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void favouriteDialogUncheckedCalendarWithDefaultBoxTurnsCalendarDefaultOff() {
        // The stored calendar default starts on, so the test can see it being turned off.
        AppPreferences.getInstance(activity).setAddToCalendar(true);
        AddFavoriteMaterialDialog dialog = AddFavoriteMaterialDialog.createWithNote(activity, "Milk");
        dialog.setCallback((note, calendar, notify) -> { });
        dialog.show();

        CheckBox calendar = (CheckBox) dialog.findViewById(R.id.calendar_checkbox);
        // Checking and then unchecking the calendar box brings up the box that asks about the
        // default.
        calendar.setChecked(true);
        calendar.setChecked(false);
        View defaultBox = dialog.findViewById(R.id.unchecked_default_checkbox);
        assertEquals(View.VISIBLE, defaultBox.getVisibility());
        ((CheckBox) defaultBox).setChecked(true);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        // Confirming with that box checked is expected to store the calendar default as off.
        assertFalse(AppPreferences.getInstance(activity).isAddToCalendar());
    }

    @Test
    public void permissionDialogShowsMessageAndHidesNegativeWhenAsked() {
        // The builder takes the message as a string resource and can hide the negative button;
        // build() gives the dialog.
        PermissionRequestMaterialDialog dialog = PermissionRequestMaterialDialog.createBuilder(activity)
                .setMessageRes(R.string.permission_reason_dialog_message)
                .setHideNegativeButton(true)
                .build();
        dialog.show();

        assertEquals(activity.getString(R.string.permission_reason_dialog_message),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, dialog.getActionButton(DialogAction.NEGATIVE).getVisibility());
        // No icon was set on the builder, and the icon view is expected gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.icon).getVisibility());
    }
}
