package com.telvavio.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import com.telvavio.activity.SettingsActivity;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.StoresActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: its rows open what they name. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Before
    public void setUp() {
        try { // on a device the merged manifest's androidx.startup provider does this once per process
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialized) {
        }
    }

    private static SettingsActivity open(String key) {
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

        settings.findPreference("pref_key_stores").performClick();
        assertEquals(StoresActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        settings.findPreference("pref_key_backup_restore").performClick();
        assertEquals(activity.getString(R.string.backup_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
