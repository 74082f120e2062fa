package com.telvavio.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;

/**
 * The preferences of the older screens (launcher, lookup screen, settings host, car directions,
 * print options). They share the store of {@link app.settings2.AppPreferences} and read its values
 * under their older names; the flags only the older screens use are kept here and read into the
 * object by {@link #load()}.
 */
public class AppPreferences extends app.settings2.AppPreferences {
    private static volatile AppPreferences instance;

    private static final String KEY_FIRST_RUN = "key_first_run";
    private static final String KEY_FIRST_RUN_SETUP_PENDING = "key_first_run_setup_pending";
    private static final String KEY_FIRST_RUN_WELCOME_PENDING = "key_first_run_welcome_pending";
    private static final String KEY_OLD_LAYOUT_ENABLED = "key_old_layout_enabled";
    private static final String KEY_ASK_IGNORE = "key_ask_ignore";
    private static final String KEY_HELP_SHOWN = "key_help_shown";
    private static final String KEY_LOCATION_PANEL_VISIBLE = "key_location_panel_visible";
    private static final String KEY_ASK_URL_HANDLING = "key_ask_url_handling";
    private static final String KEY_OPEN_URLS_IN_APP = "key_open_urls_in_app";

    private boolean firstRun;
    private boolean oldLayoutEnabled;
    private boolean askIgnore;
    private boolean helpShown;

    public AppPreferences(Context context) {
        super(context);
        load();
    }

    public static AppPreferences getInstance(Context context) {
        if (instance == null || instance._context == null) {
            synchronized (AppPreferences.class) {
                if (instance == null || instance._context == null)
                    instance = new AppPreferences(context);
            }
        }
        return instance;
    }

    /** Reads the stored values into this object (another part may have written them since). */
    public void load() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        firstRun = prefs.getBoolean(KEY_FIRST_RUN, true);
        oldLayoutEnabled = prefs.getBoolean(KEY_OLD_LAYOUT_ENABLED, false);
        askIgnore = prefs.getBoolean(KEY_ASK_IGNORE, true);
        helpShown = prefs.getBoolean(KEY_HELP_SHOWN, false);
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public void setFirstRun(boolean value) {
        firstRun = value;
        putBoolean(KEY_FIRST_RUN, value);
    }

    public void setFirstRunSetupPending(boolean value) {
        putBoolean(KEY_FIRST_RUN_SETUP_PENDING, value);
    }

    public void setFirstRunWelcomePending(boolean value) {
        putBoolean(KEY_FIRST_RUN_WELCOME_PENDING, value);
    }

    public boolean isOldLayoutEnabled() {
        return oldLayoutEnabled;
    }

    public void setOldLayoutEnabled(boolean value) {
        oldLayoutEnabled = value;
        putBoolean(KEY_OLD_LAYOUT_ENABLED, value);
    }

    public boolean isAskIgnore() {
        return askIgnore;
    }

    public void setAskIgnore(boolean value) {
        askIgnore = value;
        putBoolean(KEY_ASK_IGNORE, value);
    }

    public boolean isHelpShown() {
        return helpShown;
    }

    public boolean isLocationPanelVisible() {
        return getBoolean(KEY_LOCATION_PANEL_VISIBLE, true);
    }

    public void setLocationPanelVisible(boolean value) {
        putBoolean(KEY_LOCATION_PANEL_VISIBLE, value);
    }

    /** Whether a deal link still asks where to open (the in-app browser or outside); until the first answer. */
    public boolean shouldAskUrlHandling() {
        return getBoolean(KEY_ASK_URL_HANDLING, true);
    }

    public void setAskUrlHandling(boolean value) {
        putBoolean(KEY_ASK_URL_HANDLING, value);
    }

    /** The answer: deal links open in the in-app browser. */
    public boolean isOpenUrlsInApp() {
        return getBoolean(KEY_OPEN_URLS_IN_APP, false);
    }

    public void setOpenUrlsInApp(boolean value) {
        putBoolean(KEY_OPEN_URLS_IN_APP, value);
    }

    public LatLng getUserLocation() {
        return getLastKnownLocation();
    }

    public boolean isSoundEnabled() {
        return hasNotificationSound();
    }

    public void setCarLocatorEnabled(boolean enabled) {
        setCarLocationNotificationsEnabled(enabled);
    }

    public int getAdLoadCount() {
        return getAdsDelay();
    }

    public void setAdDelayCount(int count) {
        setAdsDelay(count);
    }

    public boolean isSearchAdsEnabled() {
        return isAdmobUseSearchAds();
    }
}
