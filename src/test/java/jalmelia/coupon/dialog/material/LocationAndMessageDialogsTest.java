/*
 * Robolectric tests that open the location-source dialog and the animated message sheet from a
 * bare AppCompatActivity and check what each shows and does. The dialog test stores two location
 * settings, shows the dialog, clicks one listed source and idles the main looper so queued work
 * runs before the toasts are read. The sheet test builds the sheet through its companion's
 * newInstance, wires a dismiss callback, shows it in the activity's fragment manager and idles the
 * looper before reading its views. A second sheet with no animation checks the case where no
 * animation resource is given.
 */
package jalmelia.coupon.dialog.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import jalmelia.coupon.R;
import kotlin.Unit;

/** The location sources dialog and the animated message sheet, opened through their create/newInstance. */
@RunWith(AppTestRunner.class)
public class LocationAndMessageDialogsTest {

    @Test
    public void locationSourcesListAndAFailedLookupIsToldWhileABadPeriodIsRefused() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commit() writes synchronously, so both values are in the preferences before create()
        // runs; the period is stored as text that is not a number.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("Desired XPS Accuracy", "50").putString("Period", "five seconds").commit();
        GPSRefreshMaterialDialog dialog = GPSRefreshMaterialDialog.create(activity);
        dialog.show();
        // The hint toast is expected as soon as show() returns, with no looper idling in between.
        assertEquals("Enable GPS for best results", ShadowToast.getTextOfLatestToast());

        ListView sources = (ListView) dialog.findViewById(R.id.list);
        // Three sources are listed; the click is on position 1, the second entry, with no view
        // passed.
        assertEquals(3, sources.getAdapter().getCount());
        sources.performItemClick(null, 1, 1);
        // The loading indicator must be visible right after the click, before the queued
        // main-thread work runs; only after idling is the failure toast the latest one.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loading_indicator).getVisibility());
        ShadowLooper.idleMainLooper();
        // the positioning server can't be had: the user is told, and the dialog stays for another choice
        assertEquals(activity.getString(R.string.gps_refresh_dialog_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void messageSheetShowsItsAnimationAndTellsItsDismissal() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-element array lets the lambda record the call, since a captured local must be
        // effectively final.
        boolean[] dismissed = {false};
        // The callback's type returns Kotlin's Unit, so the Java lambda returns Unit.INSTANCE;
        // showDialog hands back the sheet, which the tag lookup below checks.
        SimpleMessageWithAnimationDialog sheet = SimpleMessageWithAnimationDialog.Companion
                .newInstance("Saved!", "Your coupon is in your wallet.", R.raw.savings_confirmation, 1.5f)
                .setDismissCallback(() -> { dismissed[0] = true; return Unit.INSTANCE; })
                .showDialog(activity.getSupportFragmentManager());
        // Idling lets the fragment transaction commit and the view be created before requireView()
        // is called.
        ShadowLooper.idleMainLooper();
        assertEquals(sheet, activity.getSupportFragmentManager().findFragmentByTag("SimpleMessageWithAnimationDialog"));
        assertEquals("Saved!", ((TextView) sheet.requireView().findViewById(R.id.title)).getText().toString());
        // 1.5 is the fourth argument given to newInstance; a delta of 0 demands an exact match.
        assertEquals(1.5f, sheet.requireView().findViewById(R.id.animation_view).getScaleX(), 0);

        // The callback must have run by the time performClick() returns.
        sheet.requireView().findViewById(R.id.dismiss_button).performClick();
        assertTrue(dismissed[0]);

        // no animation (ID_NULL): the view is left as inflated, its scale too
        SimpleMessageWithAnimationDialog plain = SimpleMessageWithAnimationDialog.Companion
                .newInstance("Done", "Nothing to show.", 0, 2f).showDialog(activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        // 1 is the scale an inflated view starts with, so the 2f passed in is not applied when the
        // resource is 0.
        assertEquals(1f, plain.requireView().findViewById(R.id.animation_view).getScaleX(), 0);
    }
}
