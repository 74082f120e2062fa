/*
 * Opens SettingsActivity on the screen named by its "key_settings" extra and works through the
 * SettingsFragment that sits in the activity's frame container. The tests click preference rows
 * and read the effects: the next activity started, the latest toast, and the stored AppPreferences
 * values. The two email tests cover both directions of the email notification checkbox, one
 * without sign-in and one with email already enabled.
 */
package com.telvavio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.preference.CheckBoxPreference;
import app.settings2.AppPreferences;
import com.telvavio.activity.SettingsActivity;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.StoresActivity;
import jalmelia.coupon.feature.login.ui.LoginActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: its rows open what they name. */
@RunWith(AppTestRunner.class)
public class SettingsFragmentTest {

    @Before
    public void setUp() {
    }

    /**
     * The key selects which preference screen is shown; the tests use "main" and "notifications".
     */
    private static SettingsActivity open(String key) {
        // setup() runs the full lifecycle, so the fragment is present once this returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("key_settings", key);
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private static SettingsFragment fragment(SettingsActivity activity) {
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void storesRowOpensStoresAndRestoreWithoutBackupSaysSo() {
        SettingsActivity activity = open("main");
        SettingsFragment settings = fragment(activity);

        // Pressing the stores row should start StoresActivity, which the shadow records as the
        // next started activity.
        settings.findPreference("pref_key_stores").performClick();
        assertEquals(StoresActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // In the test environment no backup exists, so the restore row only shows the unavailable
        // toast.
        settings.findPreference("pref_key_backup_restore").performClick();
        assertEquals(activity.getString(R.string.backup_unavailable), ShadowToast.getTextOfLatestToast());
    }

    /** Opening and closing the settings screens leaves the features that are on by default on. */
    @Test
    public void openingTheSettingsKeepsTheFreeStuffFeedAndRemindersOn() {
        // Each screen is created and finished in turn before the stored flags are read.
        open("main").finish();
        open("notifications").finish();
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(prefs.isAlvoVelFeedEnabled());
        assertTrue(prefs.isNotificationRemindersEnabled());
    }

    @Test
    public void tickingEmailNotificationsWithoutSignInOpensTheSignInScreen() {
        SettingsActivity activity = open("notifications");
        SettingsFragment settings = fragment(activity);
        CheckBoxPreference email = settings.findPreference("pref_key_email_notification_enabled");

        // The click starts from an unticked box, with email notifications off by default and no
        // user signed in.
        email.performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // not signed in yet: the box goes back off until the sign-in succeeds
        assertFalse(email.isChecked());
        // The stored flag matches the unticked box, so no email setting is saved before sign-in.
        assertFalse(AppPreferences.getInstance(activity).isEmailNotificationEnabled());
    }

    @Test
    public void untickingEmailNotificationsTurnsTheCouponMailsOff() {
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Both flags are set before the screen opens, so the box starts ticked and the click
        // unticks it.
        prefs.setEmailNotificationEnabled(true);
        prefs.setEmailCouponDailyEnabled(true);
        SettingsActivity activity = open("notifications");

        fragment(activity).findPreference("pref_key_email_notification_enabled").performClick();
        // The reset of the daily coupon mails and its toast are run by idling the main looper.
        ShadowLooper.idleMainLooper();

        assertFalse(prefs.isEmailCouponDailyEnabled());
        assertEquals(activity.getString(R.string.settings_email_coupons_reset), ShadowToast.getTextOfLatestToast());
        // Unticking needs no sign-in, so no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
