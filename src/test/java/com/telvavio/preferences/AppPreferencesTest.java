/*
 * Checks that the older AppPreferences and app.settings2.AppPreferences read and write the app's
 * default SharedPreferences: a value set through one is seen through the other or in the raw
 * store. It also covers the display-type rule tied to a slow-connection switch time, and AppUtils'
 * parsing of saved location text and numeric strings.
 */
package com.telvavio.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

import app.keywords.AppUtils;

/** The older screens' preferences read and write the same store as app.settings2.AppPreferences. */
@RunWith(AppTestRunner.class)
public class AppPreferencesTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstRunStaysClearedAcrossLoads() {
        AppPreferences prefs = new AppPreferences(context);
        // A fresh store reports a first run.
        assertTrue(prefs.isFirstRun());
        prefs.setFirstRun(false);
        prefs.setFirstRunSetupPending(true);

        AppPreferences later = new AppPreferences(context);
        // A second instance sees the cleared flag after load, and the setup-pending flag is found
        // in the default store under key_first_run_setup_pending.
        later.load();
        assertFalse(later.isFirstRun());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_first_run_setup_pending", false));
    }

    @Test
    public void olderNamesReachTheSharedValues() {
        AppPreferences prefs = new AppPreferences(context);
        app.settings2.AppPreferences shared = app.settings2.AppPreferences.getInstance(context);

        prefs.setBackupEnabled(true);
        prefs.setAdDelayCount(4);
        assertTrue(shared.isBackupEnabled());
        // One stored value is read three ways: setAdDelayCount(4) comes back as 4 from settings2's
        // getAdsDelay and from getAdLoadCount.
        assertEquals(4, shared.getAdsDelay());
        assertEquals(4, prefs.getAdLoadCount());
        // With no saved coordinates, getUserLocation returns null.
        assertNull(prefs.getUserLocation());

        // The coordinates are stored as floats; 40.5 and -73.75 are exact in float, so the
        // longitude read back is compared with zero tolerance.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putFloat("pref_key_last_known_location_lat", 40.5f)
                .putFloat("pref_key_last_known_location_lng", -73.75f).commit();
        assertEquals(-73.75, prefs.getUserLocation().longitude, 0.0);
    }

    @Test
    public void displayTypeIsClassicWithinAnHourOfASlowConnectionSwitch() {
        app.settings2.AppPreferences prefs = app.settings2.AppPreferences.getInstance(context);
        prefs.setContentDisplayType(3);
        assertEquals(3, prefs.getContentDisplayType());

        prefs.putDate("pref_key_slow_connection_switch_time", new java.util.Date(System.currentTimeMillis() - 30 * 60 * 1000));
        // With the switch 30 minutes ago, the stored type 3 is overridden and 1 is returned.
        assertEquals(1, prefs.getContentDisplayType());
        prefs.putDate("pref_key_slow_connection_switch_time", new java.util.Date(System.currentTimeMillis() - 61 * 60 * 1000));
        // At 61 minutes, past the hour, the stored 3 shows again; the setting itself was never
        // changed.
        assertEquals(3, prefs.getContentDisplayType());
    }

    @Test
    public void savedLocationTextParsesBackAndOtherTextGivesNull() {
        // Text of the form lat=...&lng=... parses into a LatLng's latitude and longitude.
        assertEquals(40.5, AppUtils.parseLatLng("lat=40.5&lng=-73.9").latitude, 0.0);
        assertEquals(-73.9, AppUtils.parseLatLng("lat=40.5&lng=-73.9").longitude, 0.0);
        // Empty text and a non-numeric latitude both give null rather than an exception.
        assertNull(AppUtils.parseLatLng(""));
        assertNull(AppUtils.parseLatLng("lat=x&lng=1"));
        // Thirteen digits, beyond int range, still count as numeric, while a letter or an empty
        // string does not.
        assertTrue(AppUtils.isNumeric("0123456789012"));
        assertFalse(AppUtils.isNumeric("12a"));
        assertFalse(AppUtils.isNumeric(""));
    }
}
