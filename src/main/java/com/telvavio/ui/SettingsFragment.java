/*
 * Settings screen that inflates one of two preference resources and reacts to taps and to
 * preference changes. Taps open activities or dialogs, pick a birthday or queue a backup. Changes
 * reach onSharedPreferenceChanged only between onResume and onPause, and there they reschedule
 * backups, store reminder settings, refresh a feed or sync email-notification state. Turning email
 * notifications on without a verified signed-in user reverts the switch and starts sign-in;
 * awaitingSignIn lets onResume turn the switch back on once sign-in succeeds.
 */
package com.telvavio.ui;

import dialog.BackupInfoDialog;

import app.settings2.AppPreferences;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.work.WorkManager;

import app.di.AppComponentProvider;
import app.di2.AppComponent;
import app.keywords.AppUtils;
import app.log.Logger;
import app.coupons.storage.BackupManager;

import com.google.firebase.auth.FirebaseUser;
import com.telvavio.activity.SettingsActivity;

import auth.ProfileRouter;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jalmelia.coupon.activity.BlockedStoresActivity;
import jalmelia.coupon.activity.StoresActivity;
import jalmelia.coupon.data.di.CouponApplication;
import jalmelia.coupon.data.task.alvovel.AlvoVelFeedUpdateTask;
import jalmelia.coupon.data.task.job.BackupJob;
import jalmelia.coupon.dialog.material.ContentDisplayTypeMaterialDialog;
import jalmelia.coupon.dialog.material.ContentTabSettingsMaterialDialog;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set in onCreate from the application's component. It is null until then, which
     * showBackupRestoreDialog treats as having no backup.
     */
    public BackupManager servicesChecker;
    public boolean awaitingSignIn;
    /**
     * Assigned in onCreate; the reminder timeframe and backup paths do nothing while it is null.
     */
    public AppPreferences userPrefs;

    /**
     * Requires the application context to implement AppComponentProvider, otherwise the cast
     * throws ClassCastException.
     */
    private AppComponent getAppComponent() {
        return ((AppComponentProvider) requireContext().getApplicationContext()).getAppComponent();
    }

    private boolean isSignedIn() {
        FirebaseUser user = getAppComponent().getFirebaseAuth().getCurrentUser();
        // Counts as signed in only with a current user that has an email and for which
        // isEmailVerified() returns true.
        return user != null && user.getEmail() != null && user.isEmailVerified();
    }

    /**
     * Writes the value to the default SharedPreferences under START_AT_TIME_IN_HOUR. apply()
     * updates memory at once and writes to disk asynchronously.
     */
    private void saveHour(String value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        edit.putString("START_AT_TIME_IN_HOUR", value);
        edit.apply();
    }

    private void refreshSettingsActivity() {
        if (getActivity() instanceof SettingsActivity) {
            ((SettingsActivity) getActivity()).onEmailCouponSettingsChanged();
        }
    }

    /**
     * Stores the boolean as the string "on" or "off" through saveHour.
     */
    private void saveRemindersEnabled(boolean enabled) {
        saveHour(enabled ? "on" : "off");
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        // The host must be a SettingsActivity or the cast throws. An empty or null key, or "main",
        // selects the first resource id, and any other key selects the second.
        String screen = ((SettingsActivity) requireActivity()).getSettingsKey();
        // The main screen is used unless a specific sub-screen was requested
        setPreferencesFromResource((TextUtils.isEmpty(screen) || screen.equals("main")) ? 2132148237 : 2132148234, rootKey);
    }

    /**
     * Receives the new timeframe on a preference change and is ignored before onCreate has set
     * userPrefs.
     */
    public final void setRemindersTimeframe(int timeframe) {
        AppPreferences appPreferences = this.userPrefs;
        if (appPreferences == null) {
            return;
        }
        appPreferences.setNotificationRemindersTimeframe(timeframe);
    }

    public final void onBirthdaySet(DatePicker datePicker, int year, int month, int day) {
        Calendar instance = Calendar.getInstance(Locale.getDefault());
        // The month is zero-based, as DatePicker gives it, and the time of day is left at the
        // current time.
        instance.set(Calendar.YEAR, year);
        instance.set(Calendar.MONTH, month);
        instance.set(Calendar.DAY_OF_MONTH, day);
        AppPreferences.getInstance(getActivity()).setUserBirthday(instance.getTime());
    }

    /**
     * Runs after the email-notification flag changes. If the stored flag is now off, the daily and
     * hourly email options are cleared. If it is on but isSignedIn() is false, the flag and
     * checkbox revert to off and sign-in starts with request code 1000, leaving awaitingSignIn for
     * onResume. When a signed-in user turns it on, nothing more is needed.
     */
    public final void enableEmailNotifications() {
        if (!getAppComponent().getAppPreferences().isEmailNotificationEnabled()) {
            syncEmailNotificationPrefs();
        } else if (!isSignedIn()) {
            setEmailNotificationEnabled(false);
            this.awaitingSignIn = true;
            startActivityForResult(ProfileRouter.INSTANCE.createSignInIntent(requireActivity()), 1000);
        }
    }

    public final void openStores() {
        startActivity(new Intent(getActivity(), StoresActivity.class));
    }

    /**
     * Queues a single backup through WorkManager, but only after onCreate has set userPrefs.
     */
    public final void performBackup() {
        if (this.userPrefs != null) {
            BackupJob.Companion.enqueueOneTimeBackup(WorkManager.getInstance(getActivity()));
        }
    }

    /**
     * Shows a toast from a string resource when there is no backup manager or hasBackup reports
     * none. The dialog appears only when a backup exists.
     */
    public final void showBackupRestoreDialog() {
        BackupManager backupManager = this.servicesChecker;
        if (backupManager == null || !backupManager.hasBackup(getActivity())) {
            Toast.makeText(getActivity(), 2131952534, Toast.LENGTH_LONG).show();
        } else {
            BackupInfoDialog.createDialog(getActivity()).show();
        }
    }

    /**
     * The key may be absent from whichever screen was inflated, and then nothing happens; a
     * preference that is found must be a CheckBoxPreference or the cast throws. A changed
     * persistent checkbox stores its new value, which reaches onSharedPreferenceChanged while the
     * listener is registered.
     */
    public final void setCheckBoxChecked(String key, boolean checked) {
        TwoStatePreference checkBoxPreference = (CheckBoxPreference) findPreference(key);
        if (checkBoxPreference != null) {
            checkBoxPreference.setChecked(checked);
        }
    }

    public final void refreshAlvoVelFeed() {
        AlvoVelFeedUpdateTask.Companion.bootstrap(getActivity().getApplicationContext());
    }

    public final void openBlockedStores() {
        startActivity(new Intent(getActivity(), BlockedStoresActivity.class));
    }

    /**
     * i acts as a flag and ends as 1 when either the daily or the hourly email option was on;
     * those checkboxes are then unchecked. Example: daily off and hourly on set i to 0 and then
     * back to 1, so onEmailCouponSettingsReset runs. With both off, nothing happens.
     */
    public final void syncEmailNotificationPrefs() {
        AppPreferences prefs = getAppComponent().getAppPreferences();
        boolean isEmailCouponDailyEnabled = prefs.isEmailCouponDailyEnabled();
        int i = 1;
        if (isEmailCouponDailyEnabled) {
            setCheckBoxChecked("pref_key_email_notification_coupon_daily_enabled", false);
        } else {
            i = 0;
        }
        if (prefs.isEmailCouponHourlyEnabled()) {
            setCheckBoxChecked("pref_key_email_notification_coupon_hourly_enabled", false);
            i = 1;
        }
        if (i != 0) {
            ((SettingsActivity) requireActivity()).onEmailCouponSettingsReset();
        }
    }

    public final void setEmailNotificationEnabled(boolean enabled) {
        getAppComponent().getAppPreferences().setEmailNotificationEnabled(enabled);
        setCheckBoxChecked("pref_key_email_notification_enabled", enabled);
    }

    /**
     * Dispatches on the tapped preference's key and lets unmatched keys fall through. The
     * superclass handler always runs and supplies the return value.
     */
    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        if (preference.getKey().equals("pref_key_stores")) {
            openStores();
        } else if (preference.getKey().equals("pref_key_blocked_stores")) {
            openBlockedStores();
        } else if (preference.getKey().equals("pref_key_backup_restore")) {
            showBackupRestoreDialog();
        } else if (preference.getKey().equals("pref_key_backup_perform")) {
            performBackup();
        } else if (preference.getKey().equals("pref_key_content_display_type")) {
            ContentDisplayTypeMaterialDialog.create(getActivity()).show();
        } else if (preference.getKey().equals("pref_key_backup_enabled")) {
            if (getActivity() instanceof SettingsActivity) {
                ((SettingsActivity) getActivity()).onBackupEnabledClicked();
            }
        } else if (preference.getKey().equals("pref_key_user_birthday")) {
            // The picker starts at the saved birthday, or at today when none is saved. Fields 1, 2
            // and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH.
            Date userBirthday = AppPreferences.getInstance(getActivity()).getUserBirthday();
            Calendar instance = Calendar.getInstance(Locale.getDefault());
            if (userBirthday != null) {
                instance.setTime(userBirthday);
            }
            new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) (datePicker, year, month, day) -> onBirthdaySet(datePicker, year, month, day), instance.get(1), instance.get(2), instance.get(5)).show();
        } else if (preference.getKey().equals("pref_key_tab_order")) {
            ContentTabSettingsMaterialDialog.create(getActivity()).show();
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both collaborators are fetched here, and this path requires the application context to
        // be a CouponApplication.
        this.userPrefs = AppPreferences.getInstance(getActivity());
        this.servicesChecker = ((CouponApplication) requireActivity().getApplicationContext()).getAppComponent().getBackupManager();
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sign-in result is checked before the listener is registered, so the write from
        // setEmailNotificationEnabled(true) is not delivered to onSharedPreferenceChanged and does
        // not rerun enableEmailNotifications.
        if (this.awaitingSignIn) {
            this.awaitingSignIn = false;
            if (isSignedIn()) {
                setEmailNotificationEnabled(true);
            }
        }
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each case handles one key and returns; any other key is only logged as an error.
        switch (key) {
            case "pref_key_email_notification_enabled":
                enableEmailNotifications();
                return;
            case "pref_key_notification_reminders_timeframe_new":
                // Uses 5 when no timeframe is stored.
                setRemindersTimeframe(sharedPreferences.getInt(key, 5));
                return;
            case "pref_key_backup_enabled":
                if (this.userPrefs != null) {
                    // Reschedules the backup job from the current preferences whenever the backup
                    // switch changes, provided userPrefs is set.
                    BackupJob.Companion.scheduleBackup(this.userPrefs, WorkManager.getInstance(getActivity()));
                }
                return;
            case "pref_key_email_notification_coupon_daily_enabled":
            case "pref_key_email_notification_coupon_hourly_enabled":
                refreshSettingsActivity();
                return;
            case "pref_key_notification_reminders_enabled":
                // A missing value counts as false and is saved as "off".
                saveRemindersEnabled(sharedPreferences.getBoolean(key, false));
                return;
            case "pref_key_daily_notification_enabled":
                AppUtils.clearReminders(getActivity());
                return;
            case "pref_key_free_stuff_feed_enabled":
                refreshAlvoVelFeed();
                return;
            default:
                Logger.logError("SettingsFragment", "unknown key [" + key + "] is passed");
                return;
        }
    }
}
