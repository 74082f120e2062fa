/*
 * Wraps the app's default SharedPreferences in one shared object that reads and writes individual
 * settings and flags under fixed string keys. Callers get the object through getInstance, and most
 * typed getters and setters funnel into the generic getX and putX helpers at the end, which open
 * the default preferences for the stored application context on each call. Dates are kept as
 * epoch-millisecond longs, with 0 read back as unset. Most writes commit synchronously, while a
 * few use apply. Some reads combine keys, such as the content display type, which is overridden
 * for an hour after a slow-connection switch.
 */
package app.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;

import app.log.Logger;

import java.util.Date;
import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * Utility - handle preferences
 */
public class AppPreferences {
    /**
     * Shared instance, volatile so that the double-checked creation in getInstance hands other
     * threads a fully built object. It is public and non-final, so code outside the class can
     * replace or clear it.
     */
    public static volatile AppPreferences _instance;
    /**
     * Preference key names. Renaming a string orphans the value already saved under the old name,
     * and that setting then reads back as its default.
     */
    private final String PREF_KEY_ADS_DELAY = "pref_key_ads_delay";
    private final String PREF_KEY_BACKUP_ENABLED = "pref_key_backup_enabled";
    private final String PREF_KEY_BLUETOOTH_ENABLE_REQUEST = "pref_key_bluetooth_enable_request";
    private final String PREF_KEY_CONTENT_DISPLAY_TYPE = "pref_key_content_display_type";
    private final String PREF_KEY_DAILY_NOTIFICATION_ENABLED = "pref_key_daily_notification_enabled";
    private final String PREF_KEY_DID_CLICK_SUBMIT_REVIEW = "pref_key_did_click_submit_review";
    private final String PREF_KEY_DID_SHOW_AUTO_PROMO_DIALOG = "pref_key_did_show_auto_promo_dialog";
    private final String PREF_KEY_DISPLAY_BACKUP_PROMPT = "pref_key_display_backup_prompt";
    private final String PREF_KEY_FCM_TOKEN = "pref_key_fcm_token";
    private final String PREF_KEY_FIRST_LAUNCH = "pref_key_is_first_launch";
    private final String PREF_KEY_IS_FIRST_TIME_BACKUP = "pref_key_is_first_time_backup";
    private final String PREF_KEY_IS_FIRST_USER = "pref_key_is_first_user";
    private final String PREF_KEY_LAST_APP_SHARE_DIALOG_SHOW_DATE = "pref_key_last_app_share_dialog_show_date";
    private final String PREF_KEY_LAST_CACHE_CLEAR = "pref_key_last_cache_clear";
    private final String PREF_KEY_LAST_KNOWN_APP_VERSION = "pref_key_last_known_app_version";
    private final String PREF_KEY_LAST_KNOWN_LOCATION_LAT = "pref_key_last_known_location_lat";
    private final String PREF_KEY_LAST_KNOWN_LOCATION_LNG = "pref_key_last_known_location_lng";
    private final String PREF_KEY_LAST_SLOW_CONNECTION_TIME = "pref_key_slow_connection_switch_time";
    private final String PREF_KEY_LINK_BROWSE_FIRST_TIME = "pref_key_link_browse_first_time";
    private final String PREF_KEY_LINK_OWNER_ID = "pref_key_link_owner_id";
    private final String PREF_KEY_PRICE_MONITOR_DID_SHOW_HELP_SHOWCASE = "pref_key_price_monitor_did_show_help_showcase";
    private final String PREF_KEY_SHOULD_GROUP_NOTIFICATIONS = "pref_key_should_group_notifications";
    private final String PREF_KEY_SHOWED_PERMISSIONS_DIALOG = "pref_key_showed_permissions_dialog";
    private final String PREF_KEY_USER_BIRTHDAY = "pref_key_user_birthday";
    private final String PREF_NOTIFICATIONS_SOUND = "key_notifications_sound";
    private final String PREF_KEY_NOTIFICATION_REMINDERS_TIMEFRAME_NEW = "pref_key_notification_reminders_timeframe_new";
    private final String PREF_KEY_CAR_LOCATION_NOTIFICATIONS_ENABLED = "pref_key_car_location_notifications_enabled";
    private final String PREF_KEY_USE_NEW_TEXT_LAYOUT = "pref_key_use_new_text_layout";
    private final String PREF_KEY_NEW_TEXT_LAYOUT_HELP_SHOWN = "pref_key_new_text_layout_help_shown";
    private final String PREF_KEY_NEW_LAYOUT_MOVE_AD_SHOWED = "pref_key_new_layout_move_ad_showed";
    private final String PREF_KEY_NEW_LAYOUT_HELP_SHOWED = "pref_key_new_layout_help_showed";
    private final String PREF_KEY_REFERRER = "pref_key_referrer";
    private final String PREF_KEY_SHOW_TIP_OF_THE_DAY = "pref_key_show_tip_of_the_day";
    private final String PREF_KEY_ADD_TO_CALENDAR_CONFIRMATION = "pref_key_add_to_calendar_confirmation";
    private final String PREF_KEY_ADD_TO_CALENDAR = "pref_key_add_to_calendar";
    private final String PREF_KEY_FREE_STUFF_NOTIFICATION_SOUND_ENABLED = "pref_key_free_stuff_notification_sound_enabled";
    private final String PREF_KEY_FREE_STUFF_NOTIFICATION_VIBRATE_ENABLED = "pref_key_free_stuff_notification_vibrate_enabled";
    private final String PREF_KEY_FREE_STUFF_NOTIFICATION_SOUND_RINGTONE = "pref_key_free_stuff_notification_sound_ringtone";
    private final String PREF_KEY_FREE_STUFF_NOTIFICATION_LAST_CHANNEL_ID = "pref_key_free_stuff_notification_last_channel_id";
    private final String PREF_KEY_FREE_STUFF_KNOWN_URLS = "pref_key_free_stuff_known_urls";
    private final String PREF_KEY_FREE_STUFF_FEED_LAST_ITEM_TITLE = "pref_key_free_stuff_feed_last_item_title";
    private final String PREF_KEY_FREE_STUFF_FEED_ENABLED = "pref_key_free_stuff_feed_enabled";
    private final String PREF_KEY_GROUPON_DEALS_ENABLED = "pref_key_groupon_deals_enabled";
    private final String PREF_KEY_PRODUCTS_CONTENT_ENABLED = "pref_key_products_content_enabled";
    private final String PERF_KEY_PARTNER_ID = "perf_key_partner_id";
    private final String PREF_KHEY_FREE_STUFF_NOTIFICATION_SNOOZE_TIME = "pref_key_free_stuff_notification_snooze_time";
    private final String PREF_KEY_DYNAMIC_BANNER_DISMISSED = "pref_key_dynamic_banner_dismissed";
    private final String PREF_KEY_PAUSE_ADS_UNTIL_TIMESTAMP = "pref_key_pause_ads_until_timestamp";
    private final String PREF_KEY_HIDE_NOTIFICATIONS_BANNER = "pref_key_hide_notifications_banner";
    private final String PREF_KEY_USER_PROFILE_CUSTOM_IMAGE_URL = "pref_key_user_profile_custom_image_url";
    private final String PREF_KEY_SHOWED_SUBSCRIPTION_GRANT_MSG = "pref_key_showed_subscription_grant_msg";
    private final String PREF_KEY_NOTIFICATION_REMINDERS_ENABLED = "pref_key_notification_reminders_enabled";
    private final String PREF_KEY_LAST_SURVEY_ID = "pref_key_last_survey_id";
    private final String PREF_HOURLY_FAVORITE_NOTIFICATIONS_ENABLED = "pref_hourly_favorite_notifications_enabled";
    private final String PREF_KEY_EMAIL_NOTIFICATION_ENABLED = "pref_key_email_notification_enabled";
    private final String PREF_KEY_EMAIL_NOTIFICATION_COUPON_DAILY_ENABLED = "pref_key_email_notification_coupon_daily_enabled";
    private final String PREF_KEY_EMAIL_NOTIFICATION_COUPON_HOURLY_ENABLED = "pref_key_email_notification_coupon_hourly_enabled";
    private final String PREF_KEY_REWARDED_VIDEO_ADS_ENABLED = "pref_key_rewarded_video_ads_enabled";
    private final String PREF_KEY_PERSONALIZED_CONTENT = "pref_key_personalized_content";
    private final String PREF_KEY_FAVORITES_SYNC_ENABLED = "pref_key_favorites_sync_enabled";
    private final String PREF_KEY_EMBEDDED_FEED_INTERLEAVE_ENABLED = "pref_key_embedded_feed_interleave_enabled";
    /**
     * Set by the constructor to the application context, so the shared instance does not hold on
     * to an activity. getInstance builds a new instance when this is null.
     */
    public Context _context;

    /**
     * Keeps only the application context of whatever context is passed. A null context fails here
     * with a NullPointerException.
     */
    public AppPreferences(Context context) {
        _context = context.getApplicationContext();
    }

    /**
     * Lazily creates the shared instance with double-checked locking. The unlocked check keeps the
     * common path free of locking, and the second check inside the lock stops two threads from
     * both constructing. The context argument is used only when an instance is created; later
     * calls return the existing one whatever context they pass.
     */
    public static AppPreferences getInstance(Context context) {
        if (_instance == null || _instance._context == null) {
            synchronized (AppPreferences.class) {
                if (_instance == null || _instance._context == null)
                    _instance = new AppPreferences(context);
            }
        }
        return _instance;
    }

    /**
     * Null until a token has been stored.
     */
    public String getFcmToken() {
        return getString(PREF_KEY_FCM_TOKEN, null);
    }

    public void setFcmToken(String token) {
        putString(PREF_KEY_FCM_TOKEN, token);
    }

    /**
     * Off unless it has been turned on.
     */
    public boolean isBackupEnabled() {
        return getBoolean(PREF_KEY_BACKUP_ENABLED, false);
    }

    public void setBackupEnabled(boolean value) {
        putBoolean(PREF_KEY_BACKUP_ENABLED, value);
    }

    /**
     * False when the key "key_notifications_sound" is absent.
     */
    public boolean hasNotificationSound() {
        return getBoolean(PREF_NOTIFICATIONS_SOUND, false);
    }

    public boolean isShowedPermissionsDialog() {
        return getBoolean(PREF_KEY_SHOWED_PERMISSIONS_DIALOG, false);
    }

    /**
     * hasRequestedLocationPermission reads this same flag, so setting it changes that answer too.
     */
    public void setShowedPermissionsDialog(boolean showed) {
        putBoolean(PREF_KEY_SHOWED_PERMISSIONS_DIALOG, showed);
    }

    /**
     * When no request time is stored, returns the current time rather than null, so callers always
     * get a date.
     */
    public Date getBluetoothEnableRequest() {
        return getDate(PREF_KEY_BLUETOOTH_ENABLE_REQUEST, new Date());
    }

    public void setBluetoothEnableRequest(Date date) {
        putDate(PREF_KEY_BLUETOOTH_ENABLE_REQUEST, date);
    }

    /**
     * Stores the current epoch milliseconds as a string under "lastopened". It uses apply, so the
     * calling thread does not wait for the disk write.
     */
    public void markLastOpened() {
        putStringApply("lastopened", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Picks the display type. If a slow-connection switch time is stored and at most 60 whole
     * minutes have passed since it, returns 1. Otherwise returns the stored type, or 2 when none
     * was set.
     */
    public int getContentDisplayType() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_context);
        // Important: we don't change the user settings, but display content differently.
        Date lastSlowConnectionTime = getSlowConnectionSwitchTime();
        if (lastSlowConnectionTime != null) {
            // Integer division truncates. A switch 60 min 59 s ago gives 60 and still returns 1,
            // while 61 minutes gives 61 and falls through to the stored value. A switch time in
            // the future gives a negative count, which also returns 1.
            long passedMinutes = (new Date().getTime() - lastSlowConnectionTime.getTime()) / 1000 / 60;
            if (passedMinutes <= 60) { // Within an hour of a slow connection switch, use display type 1
                return 1;
            }
        }
        return preferences.getInt(PREF_KEY_CONTENT_DISPLAY_TYPE, 2);
    }

    /**
     * Stores the user's own choice, which the one-hour override in getContentDisplayType leaves
     * untouched.
     */
    public void setContentDisplayType(int type) {
        putInt(PREF_KEY_CONTENT_DISPLAY_TYPE, type);
    }

    /**
     * Off unless it has been turned on.
     */
    public boolean isUseNewTextLayout() {
        return getBoolean(PREF_KEY_USE_NEW_TEXT_LAYOUT, false);
    }

    public void setUseNewTextLayout(boolean useTextLayout) {
        putBoolean(PREF_KEY_USE_NEW_TEXT_LAYOUT, useTextLayout);
    }

    public boolean isNewTextLayoutHelpShown() {
        return getBoolean(PREF_KEY_NEW_TEXT_LAYOUT_HELP_SHOWN, false);
    }

    public void setNewTextLayoutHelpShown(boolean shown) {
        putBoolean(PREF_KEY_NEW_TEXT_LAYOUT_HELP_SHOWN, shown);
    }

    public boolean isNewLayoutMoveAdShowed() {
        return getBoolean(PREF_KEY_NEW_LAYOUT_MOVE_AD_SHOWED, false);
    }

    public void setNewLayoutMoveAdShowed(boolean showed) {
        putBoolean(PREF_KEY_NEW_LAYOUT_MOVE_AD_SHOWED, showed);
    }

    /**
     * Defaults to true, so the help counts as shown unless false has been stored.
     */
    public boolean isNewLayoutHelpShowed() {
        return getBoolean(PREF_KEY_NEW_LAYOUT_HELP_SHOWED, true);
    }

    public void setNewLayoutHelpShowed(boolean showed) {
        putBoolean(PREF_KEY_NEW_LAYOUT_HELP_SHOWED, showed);
    }

    /**
     * Null until a referrer has been stored.
     */
    public String getReferrer() {
        return getString(PREF_KEY_REFERRER, null);
    }

    public void setReferrer(String referrer) {
        putString(PREF_KEY_REFERRER, referrer);
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public boolean isShowTipOfTheDay() {
        return getBoolean(PREF_KEY_SHOW_TIP_OF_THE_DAY, true);
    }

    /**
     * Defaults to false, whereas isAddToCalendar below defaults to true.
     */
    public boolean isAddToCalendarConfirmation() {
        return getBoolean(PREF_KEY_ADD_TO_CALENDAR_CONFIRMATION, false);
    }

    public void setAddToCalendarConfirmation(boolean value) {
        putBoolean(PREF_KEY_ADD_TO_CALENDAR_CONFIRMATION, value);
    }

    public boolean isAddToCalendar() {
        return getBoolean(PREF_KEY_ADD_TO_CALENDAR, true);
    }

    public void setAddToCalendar(boolean value) {
        putBoolean(PREF_KEY_ADD_TO_CALENDAR, value);
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public boolean isAlvoVelFeedEnabled() {
        return getBoolean(PREF_KEY_FREE_STUFF_FEED_ENABLED, true);
    }

    public void setAlvoVelFeedEnabled(boolean value) {
        putBoolean(PREF_KEY_FREE_STUFF_FEED_ENABLED, value);
    }

    public void setAlvoVelFeedLastItemTitle(String value) {
        putString(PREF_KEY_FREE_STUFF_FEED_LAST_ITEM_TITLE, value);
    }

    /**
     * Sound and vibration for these notifications both default to off.
     */
    public boolean isAlvoVelNotificationSoundEnabled() {
        return getBoolean(PREF_KEY_FREE_STUFF_NOTIFICATION_SOUND_ENABLED, false);
    }

    public void setAlvoVelNotificationSoundEnabled(boolean value) {
        putBoolean(PREF_KEY_FREE_STUFF_NOTIFICATION_SOUND_ENABLED, value);
    }

    public boolean isAlvoVelNotificationVibrateEnabled() {
        return getBoolean(PREF_KEY_FREE_STUFF_NOTIFICATION_VIBRATE_ENABLED, false);
    }

    public void setAlvoVelNotificationVibrateEnabled(boolean value) {
        putBoolean(PREF_KEY_FREE_STUFF_NOTIFICATION_VIBRATE_ENABLED, value);
    }

    /**
     * Rebuilds the Uri from its stored string form, and returns null when nothing is stored.
     */
    public Uri getAlvoVelNotificationSoundRingtone() {
        String uriStr = getString(PREF_KEY_FREE_STUFF_NOTIFICATION_SOUND_RINGTONE, null);
        return uriStr != null ? Uri.parse(uriStr) : null;
    }

    public void setAlvoVelNotificationSoundRingtone(Uri uri) {
        // A null uri stores null, which the preferences editor treats as removing the key, so the
        // getter returns null again.
        putString(PREF_KEY_FREE_STUFF_NOTIFICATION_SOUND_RINGTONE, uri == null ? null : uri.toString());
    }

    /**
     * Returns 0 when no snooze time has been stored.
     */
    public long getAlvoVelNotificationSnoozeTime() {
        return getLong(PREF_KHEY_FREE_STUFF_NOTIFICATION_SNOOZE_TIME, 0);
    }

    public void setAlvoVelNotificationSnoozeTime(long datetime) {
        putLong(PREF_KHEY_FREE_STUFF_NOTIFICATION_SNOOZE_TIME, datetime);
    }

    public String getAlvoVelNotificationLastChannelId() {
        return getString(PREF_KEY_FREE_STUFF_NOTIFICATION_LAST_CHANNEL_ID, null);
    }

    public void setAlvoVelNotificationLastChannelId(String value) {
        putString(PREF_KEY_FREE_STUFF_NOTIFICATION_LAST_CHANNEL_ID, value);
    }

    /**
     * Returns the stored string as it is, not parsed, or null if it is absent.
     */
    public String getAlvoVelKnownUrls() {
        return getString(PREF_KEY_FREE_STUFF_KNOWN_URLS, null);
    }

    public void setAlvoVelKnownUrls(String value) {
        putString(PREF_KEY_FREE_STUFF_KNOWN_URLS, value);
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public boolean isGrouponDealsEnabled() {
        return getBoolean(PREF_KEY_GROUPON_DEALS_ENABLED, true);
    }

    public void setGrouponDealsEnabled(boolean value) {
        putBoolean(PREF_KEY_GROUPON_DEALS_ENABLED, value);
    }

    /**
     * Null until a partner id has been stored.
     */
    public String getPartnerId() {
        return getString(PERF_KEY_PARTNER_ID, null);
    }

    public void setPartnerId(String value) {
        putString(PERF_KEY_PARTNER_ID, value);
    }

    /**
     * Writes with apply rather than commit, so the set changes in memory at once and is saved in
     * the background. Adding an id that is already present leaves the set's contents unchanged but
     * still writes it.
     */
    public void addDynamicBannerDismissed(String offerId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        // This is null until the first dismissal. SharedPreferences requires that the returned set
        // is not modified in place, so the result of SetsKt.plus is what gets stored.
        Set dismissedBanners = getDynamicBannerDismissed();
        if (dismissedBanners == null) {
            prefs.edit().putStringSet(PREF_KEY_DYNAMIC_BANNER_DISMISSED, SetsKt.setOf(new String[]{offerId})).apply();
        } else {
            prefs.edit().putStringSet(PREF_KEY_DYNAMIC_BANNER_DISMISSED, SetsKt.plus(dismissedBanners, offerId)).apply();
        }
    }

    /**
     * Returns null, not an empty set, until the first dismissal. Callers must not modify the
     * returned set in place.
     */
    public Set getDynamicBannerDismissed() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getStringSet(PREF_KEY_DYNAMIC_BANNER_DISMISSED, null);
    }

    /**
     * Returns 0 when no pause has been stored.
     */
    public long getPauseAdsUntilTimestamp() {
        return getLong(PREF_KEY_PAUSE_ADS_UNTIL_TIMESTAMP, 0);
    }

    public void setPauseAdsUntilTimestamp(long lPauseUntil) {
        putLong(PREF_KEY_PAUSE_ADS_UNTIL_TIMESTAMP, lPauseUntil);
    }

    public boolean isHideNotificationsBanner() {
        return getBoolean(PREF_KEY_HIDE_NOTIFICATIONS_BANNER, false);
    }

    /**
     * Writes the same key that isHideNotificationsBanner reads, so storing false makes the banner
     * show again.
     */
    public void setNotificationsBannerClicked(boolean clicked) {
        // Once the banner was clicked, the feed hides it for good.
        putBoolean(PREF_KEY_HIDE_NOTIFICATIONS_BANNER, clicked);
    }

    public String getUserProfileCustomImageUrl() {
        return getString(PREF_KEY_USER_PROFILE_CUSTOM_IMAGE_URL, null);
    }

    public void setUserProfileCustomImageUrl(String valueUrl) {
        putString(PREF_KEY_USER_PROFILE_CUSTOM_IMAGE_URL, valueUrl);
    }

    /**
     * False until set.
     */
    public boolean isShowedSubscriptionGrantMsg() {
        return getBoolean(PREF_KEY_SHOWED_SUBSCRIPTION_GRANT_MSG, false);
    }

    public void setShowedSubscriptionGrantMsg(boolean b) {
        putBoolean(PREF_KEY_SHOWED_SUBSCRIPTION_GRANT_MSG, b);
    }

    /**
     * Reminders default to on.
     */
    public boolean isNotificationRemindersEnabled() {
        return getBoolean(PREF_KEY_NOTIFICATION_REMINDERS_ENABLED, true);
    }

    public void setNotificationRemindersEnabled(boolean value) {
        putBoolean(PREF_KEY_NOTIFICATION_REMINDERS_ENABLED, value);
    }

    /**
     * Defaults to 5 when no timeframe has been stored.
     */
    public int getNotificationRemindersTimeframe() {
        return getInt(PREF_KEY_NOTIFICATION_REMINDERS_TIMEFRAME_NEW, 5);
    }

    public void setNotificationRemindersTimeframe(int timeframe) {
        putInt(PREF_KEY_NOTIFICATION_REMINDERS_TIMEFRAME_NEW, timeframe);
    }

    /**
     * Returns 0 when no survey id has been stored.
     */
    public long getLastSurveyId() {
        return getLong(PREF_KEY_LAST_SURVEY_ID, 0);
    }

    public void setLastSurveyId(long aValue) {
        putLong(PREF_KEY_LAST_SURVEY_ID, aValue);
    }

    /**
     * Uses an inline key, so the reader and markUserSurveyDidShowIntroDialog must keep the same
     * literal.
     */
    public boolean isUserSurveyDidShowIntroDialog() {
        return getBoolean("pref_key_user_survey_did_show_intro_dialog", false);
    }

    public void markUserSurveyDidShowIntroDialog() {
        putBoolean("pref_key_user_survey_did_show_intro_dialog", true);
    }

    /**
     * Null until a sorting has been stored under the inline key.
     */
    public String getUserSurveyLastUsedSorting() {
        return getString("pref_key_user_survey_last_used_sorting", null);
    }

    public void setUserSurveyLastUsedSorting(String sorting) {
        putString("pref_key_user_survey_last_used_sorting", sorting);
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public boolean isHourlyFavoriteNotificationsEnabled() {
        return getBoolean(PREF_HOURLY_FAVORITE_NOTIFICATIONS_ENABLED, true);
    }

    /**
     * All three e-mail flags below default to off.
     */
    public boolean isEmailCouponDailyEnabled() {
        return getBoolean(PREF_KEY_EMAIL_NOTIFICATION_COUPON_DAILY_ENABLED, false);
    }

    public void setEmailCouponDailyEnabled(boolean value) {
        putBoolean(PREF_KEY_EMAIL_NOTIFICATION_COUPON_DAILY_ENABLED, value);
    }

    public boolean isEmailCouponHourlyEnabled() {
        return getBoolean(PREF_KEY_EMAIL_NOTIFICATION_COUPON_HOURLY_ENABLED, false);
    }

    public void setEmailCouponHourlyEnabled(boolean value) {
        putBoolean(PREF_KEY_EMAIL_NOTIFICATION_COUPON_HOURLY_ENABLED, value);
    }

    public boolean isEmailNotificationEnabled() {
        return getBoolean(PREF_KEY_EMAIL_NOTIFICATION_ENABLED, false);
    }

    public void setEmailNotificationEnabled(boolean value) {
        putBoolean(PREF_KEY_EMAIL_NOTIFICATION_ENABLED, value);
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public boolean isIsPersonalizedContentEnabled() {
        return getBoolean(PREF_KEY_PERSONALIZED_CONTENT, true);
    }

    /**
     * Reads a key declared near the end of the class, and defaults to false.
     */
    public boolean isFenmeLioAdultContentAllowed() {
        return getBoolean(PREF_KEY_DYNAMIC_FEED_ADULT_CONTENT_ALLOWED, false);
    }

    public void setFenmeLioAdultContentAllowed(boolean value) {
        putBoolean(PREF_KEY_DYNAMIC_FEED_ADULT_CONTENT_ALLOWED, value);
    }

    /**
     * Defaults to false when nothing is stored.
     */
    public boolean isFenmeLioMixContent() {
        return getBoolean(PREF_KEY_DYNAMIC_FEED_MIX_CONTENT, false);
    }

    /**
     * Whether UserSettingsSyncTask schedules its runs (the e-mail settings and favourite stores sent
     * to the backend); on unless turned off.
     */
    public boolean isFavoritesSyncEnabled() {
        return getBoolean(PREF_KEY_FAVORITES_SYNC_ENABLED, true);
    }

    /**
     * Whether the dynamic feed mixes an embedded section's items one by one into the feed instead
     * of showing the section as one block at its place; off unless turned on.
     */
    public boolean isEmbeddedFeedInterleaveEnabled() {
        return getBoolean(PREF_KEY_EMBEDDED_FEED_INTERLEAVE_ENABLED, false);
    }

    /**
     * Defaults to false, unlike isFirstLaunch.
     */
    public boolean isFirstUser() {
        return getBoolean(PREF_KEY_IS_FIRST_USER, false);
    }

    public void setFirstUser(boolean firstUser) {
        putBoolean(PREF_KEY_IS_FIRST_USER, firstUser);
    }

    /**
     * True until false is stored, so a fresh install reads as a first launch.
     */
    public boolean isFirstLaunch() {
        return getBoolean(PREF_KEY_FIRST_LAUNCH, true);
    }

    /**
     * Uses apply instead of commit, so readers see the flag at once while it reaches disk in the
     * background.
     */
    public void setFirstLaunch(boolean firstLaunch) {
        putBooleanApply(PREF_KEY_FIRST_LAUNCH, firstLaunch);
    }

    /**
     * True until false is stored.
     */
    public boolean isLinkBrowseFirstTime() {
        return getBoolean(PREF_KEY_LINK_BROWSE_FIRST_TIME, true);
    }

    public void setLinkBrowseFirstTime(boolean linkBrowseFirstTime) {
        putBoolean(PREF_KEY_LINK_BROWSE_FIRST_TIME, linkBrowseFirstTime);
    }

    /**
     * Null until an owner id has been stored.
     */
    public String getLinkOwnerId() {
        return getString(PREF_KEY_LINK_OWNER_ID, null);
    }

    public void setLinkOwnerId(String linkOwnerId) {
        putString(PREF_KEY_LINK_OWNER_ID, linkOwnerId);
    }

    /**
     * Defaults to false when nothing is stored.
     */
    public boolean isShouldHandleLinks() {
        return getBoolean(PREF_KEY_SHOULD_HANDLE_LINKS, false);
    }

    public void setShouldHandleLinks(boolean shouldHandleLinks) {
        putBoolean(PREF_KEY_SHOULD_HANDLE_LINKS, shouldHandleLinks);
    }

    /**
     * Defaults to true, and this class has no setter for it.
     */
    public boolean isShouldGroupNotifications() {
        return getBoolean(PREF_KEY_SHOULD_GROUP_NOTIFICATIONS, true);
    }

    /**
     * Daily notifications default to on.
     */
    public boolean isDailyNotificationEnabled() {
        return getBoolean(PREF_KEY_DAILY_NOTIFICATION_ENABLED, true);
    }

    public void setDailyNotificationEnabled(boolean dailyNotificationEnabled) {
        putBoolean(PREF_KEY_DAILY_NOTIFICATION_ENABLED, dailyNotificationEnabled);
    }

    /**
     * Null until a show date has been stored.
     */
    public Date getLastAppShareDialogShowDate() {
        return getDate(PREF_KEY_LAST_APP_SHARE_DIALOG_SHOW_DATE, null);
    }

    public void setLastAppShareDialogShowDate(Date lastAppShareDialogShowDate) {
        putDate(PREF_KEY_LAST_APP_SHARE_DIALOG_SHOW_DATE, lastAppShareDialogShowDate);
    }

    /**
     * Returns 0 when no version has been recorded, which any real version number compares above.
     */
    public int getLastKnownAppVersion() {
        return getInt(PREF_KEY_LAST_KNOWN_APP_VERSION, 0);
    }

    public void setLastKnownAppVersion(int lastKnownAppVersion) {
        putInt(PREF_KEY_LAST_KNOWN_APP_VERSION, lastKnownAppVersion);
    }

    /**
     * Returns null unless a latitude was stored. Only the latitude key is checked, so an absent
     * longitude reads as 0.
     */
    public LatLng getLastKnownLocation() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_context);

        if (!preferences.contains(PREF_KEY_LAST_KNOWN_LOCATION_LAT)) {
            return null;
        }

        // The coordinates are stored as floats, which hold about seven significant digits. A value
        // such as 32.08531 therefore comes back close to, but not exactly as, the original double.
        float lat = preferences.getFloat(PREF_KEY_LAST_KNOWN_LOCATION_LAT, 0);
        float lng = preferences.getFloat(PREF_KEY_LAST_KNOWN_LOCATION_LNG, 0);
        LatLng latLng = new LatLng(lat, lng);

        return latLng;
    }

    /**
     * The prompt is shown by default until false is stored.
     */
    public boolean isBackupDisplayPromptEnabled() {
        return getBoolean(PREF_KEY_DISPLAY_BACKUP_PROMPT, true);
    }

    public void setBackupDisplayPromptEnabled(boolean displayBackupPrompt) {
        putBoolean(PREF_KEY_DISPLAY_BACKUP_PROMPT, displayBackupPrompt);
    }

    /**
     * Null when no birthday is stored, and also after setUserBirthday(null), which stores 0.
     */
    public Date getUserBirthday() {
        return getDate(PREF_KEY_USER_BIRTHDAY, null);
    }

    public void setUserBirthday(Date userBirthday) {
        // Writes 0 for null, the same value getDate treats as unset, so clearing reads back as
        // null. A date exactly at the epoch instant would also read back as null.
        putLong(PREF_KEY_USER_BIRTHDAY, userBirthday == null ? 0 : userBirthday.getTime());
    }

    /**
     * Reads the count, adds one and commits. Starting from nothing, the first call stores 1 and
     * the second stores 2. At Integer.MAX_VALUE the increment wraps to a negative number.
     */
    public void incrementLaunchCounter() {
        int count = getInt(PREF_KEY_LAUNCH_COUNTER, 0);
        count++;
        putInt(PREF_KEY_LAUNCH_COUNTER, count);
    }

    public int getLaunchCounter() {
        return getInt(PREF_KEY_LAUNCH_COUNTER, 0);
    }

    /**
     * Inline key. Reads true until false is stored.
     */
    public boolean isFirstTimeTabSwipe() {
        return getBoolean("pref_key_first_time_tab_swipe", true);
    }

    public void setFirstTimeTabSwipe(boolean firstTimeTabSwipe) {
        putBoolean("pref_key_first_time_tab_swipe", firstTimeTabSwipe);
    }

    /**
     * Inline key. Reads true until false is stored.
     */
    public boolean isFirstTimeTabBarHidden() {
        return getBoolean("pref_key_first_time_tab_bar_hidden", true);
    }

    public void setFirstTimeTabBarHidden(boolean firstTimeTabBarHidden) {
        putBoolean("pref_key_first_time_tab_bar_hidden", firstTimeTabBarHidden);
    }

    /**
     * False until markDidClickSubmitReview stores true. This class never writes it back to false.
     */
    public boolean isDidClickSubmitReview() {
        return getBoolean(PREF_KEY_DID_CLICK_SUBMIT_REVIEW, false);
    }

    public void markDidClickSubmitReview() {
        putBoolean(PREF_KEY_DID_CLICK_SUBMIT_REVIEW, true);
    }

    /**
     * False until markDidShowAutoPromoDialog stores true.
     */
    public boolean isDidShowAutoPromoDialog() {
        return getBoolean(PREF_KEY_DID_SHOW_AUTO_PROMO_DIALOG, false);
    }

    public void markDidShowAutoPromoDialog() {
        putBoolean(PREF_KEY_DID_SHOW_AUTO_PROMO_DIALOG, true);
    }

    /**
     * Null unless a switch time was stored. getContentDisplayType relies on that null to skip the
     * one-hour override.
     */
    public final Date getSlowConnectionSwitchTime() {
        return getDate(PREF_KEY_LAST_SLOW_CONNECTION_TIME, null);
    }

    /**
     * True until false is stored.
     */
    public boolean isFirstTimeBackup() {
        return getBoolean(PREF_KEY_IS_FIRST_TIME_BACKUP, true);
    }

    public void setFirstTimeBackup(boolean firstTimeBackup) {
        putBoolean(PREF_KEY_IS_FIRST_TIME_BACKUP, firstTimeBackup);
    }

    public Date getLastCacheClear() {
        return getDate(PREF_KEY_LAST_CACHE_CLEAR, null);
    }

    public void setLastCacheClear(Date lastCacheClear) {
        // Null is stored as 0, which getLastCacheClear reads back as null.
        putLong(PREF_KEY_LAST_CACHE_CLEAR, lastCacheClear == null ? 0 : lastCacheClear.getTime());
    }

    /**
     * Inline key that defaults to true.
     */
    public boolean isAdmobUseSearchAds() {
        return getBoolean("key_admob_use_search_ads", true);
    }

    public void setCarLocationNotificationsEnabled(boolean enabled) {
        putBoolean(PREF_KEY_CAR_LOCATION_NOTIFICATIONS_ENABLED, enabled);
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public boolean isProductsContentEnabled() {
        return getBoolean(PREF_KEY_PRODUCTS_CONTENT_ENABLED, true);
    }

    /**
     * Returns 0 when no delay has been stored.
     */
    public int getAdsDelay() {
        return getInt(PREF_KEY_ADS_DELAY, 0);
    }

    public void setAdsDelay(int delay) {
        putInt(PREF_KEY_ADS_DELAY, delay);
    }

    public void setRewardedVideoAdsEnabled(boolean value) {
        putBoolean(PREF_KEY_REWARDED_VIDEO_ADS_ENABLED, value);
    }

    /**
     * Both inline keys here default to true.
     */
    public boolean isEvroRexEnabled() {
        return getBoolean("pref_key_price_monitor_enabled", true);
    }

    public boolean isEvroRexAddAutomatically() {
        return getBoolean("pref_key_price_monitor_add_automatically", true);
    }

    public void markEvroRexDidShowHelpShowcase() {
        putBoolean(PREF_KEY_PRICE_MONITOR_DID_SHOW_HELP_SHOWCASE, true);
    }

    /**
     * False until markEvroRexDidShowHelpShowcase has run.
     */
    public boolean isEvroRexDidShowHelpShowcase() {
        return getBoolean(PREF_KEY_PRICE_MONITOR_DID_SHOW_HELP_SHOWCASE, false);
    }

    /**
     * False until setup is marked done.
     */
    public boolean isLocationSetupDone() {
        return getBoolean("pref_key_location_setup_done", false);
    }

    public void setLocationSetupDone(boolean done) {
        putBoolean("pref_key_location_setup_done", done);
    }

    public boolean hasRequestedLocationPermission() {
        // The permissions dialog is the location permission request, so its flag tells.
        return isShowedPermissionsDialog();
    }

    /**
     * Defaults to false when nothing is stored.
     */
    public boolean isClassicFeedEnabled() {
        return getBoolean("pref_key_classic_feed_enabled", false);
    }

    public void setClassicFeedEnabled(boolean enabled) {
        putBoolean("pref_key_classic_feed_enabled", enabled);
    }

    /**
     * False until the dialog is marked shown.
     */
    public boolean isWelcomeDialogShown() {
        return getBoolean("pref_key_welcome_dialog_shown", false);
    }

    public void setWelcomeDialogShown(boolean shown) {
        putBoolean("pref_key_welcome_dialog_shown", shown);
    }

    public boolean isTabSettingsTipPending() {
        // Reads true until the tip was shown once.
        return getBoolean("pref_key_tab_settings_tip_pending", true);
    }

    public void setTabSettingsTipPending(boolean pending) {
        putBoolean("pref_key_tab_settings_tip_pending", pending);
    }

    public boolean isSingleTabTipPending() {
        // Reads true until the tip was shown once.
        return getBoolean("pref_key_single_tab_tip_pending", true);
    }

    public void setSingleTabTipPending(boolean pending) {
        putBoolean("pref_key_single_tab_tip_pending", pending);
    }

    /**
     * False until it is marked accepted.
     */
    public boolean isNotificationPromptAccepted() {
        return getBoolean("pref_key_notification_prompt_accepted", false);
    }

    public void setNotificationPromptAccepted(boolean accepted) {
        putBoolean("pref_key_notification_prompt_accepted", accepted);
    }

    /**
     * Goes through putDate, so a null date is logged and nothing is stored.
     */
    public void setLastPromptDate(Date date) {
        putDate("pref_key_last_prompt_date", date);
    }

    /**
     * False until markSavingsPromoShown has run.
     */
    public boolean isSavingsPromoShown() {
        return getBoolean("pref_key_savings_promo_shown", false);
    }

    public void markSavingsPromoShown() {
        putBoolean("pref_key_savings_promo_shown", true);
    }

    /**
     * Only ever writes true under the inline key "pref_key_is_premium".
     */
    public void markPremium() {
        putBoolean("pref_key_is_premium", true);
    }

    public Date getRateDismissalDate() {
        // Returns null until the rating prompt was dismissed.
        return getDate("pref_key_rate_dismissal_date", null);
    }

    /**
     * Each read fetches the default SharedPreferences for the stored context, and the platform
     * caches that object between calls. Reading a key that holds a value of another type throws
     * ClassCastException instead of returning the default.
     */
    public String getString(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(_context).getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(_context).getInt(key, defaultValue);
    }

    /**
     * getDate depends on this to read dates as epoch milliseconds.
     */
    public long getLong(String key, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(_context).getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(_context).getBoolean(key, defaultValue);
    }

    /**
     * Treats 0 as unset. A stored 5000 gives a Date five seconds after the epoch, while 0 or a
     * missing key returns defaultValue, which may itself be null.
     */
    public final Date getDate(String key, Date defaultValue) {
        long time = getLong(key, 0);
        if (time == 0) {
            return defaultValue;
        } else {
            return new Date(time);
        }
    }

    /**
     * Commits, which saves to disk synchronously on the calling thread. The boolean success result
     * is ignored. A null value removes the key.
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Like putString but with apply: the in-memory value changes at once, the disk write happens
     * later, and no result is reported.
     */
    public final void putStringApply(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Commits synchronously like putString, and the success result is dropped.
     */
    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Most boolean setters above go through here and so wait for the write. setFirstLaunch uses
     * putBooleanApply instead.
     */
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * The apply variant used by setFirstLaunch.
     */
    public final void putBooleanApply(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Returns a new editor on each call, so changes are saved only by committing or applying that
     * same editor.
     */
    public final SharedPreferences.Editor getEditor() {
        return PreferenceManager.getDefaultSharedPreferences(_context).edit();
    }

    /**
     * Builds its own editor instead of using getEditor. A null date throws inside the try, so the
     * exception is logged under the tag "SettingsProvider" and nothing is written, leaving any
     * earlier date in place.
     */
    public final void putDate(String key, Date date) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_context).edit();
        try {
            editor.putLong(key, date.getTime());
            editor.commit();
        } catch (Exception ex) {
            Logger.logExceptionForTag("SettingsProvider", ex);
        }
    }

    /**
     * These keys are declared after the methods that use them. As final fields with constant
     * string initializers they are compile-time constants, so their position in the class does not
     * change their value.
     */
    private final String PREF_KEY_DYNAMIC_FEED_ADULT_CONTENT_ALLOWED = "pref_key_dynamic_feed_adult_content_allowed";
    private final String PREF_KEY_DYNAMIC_FEED_MIX_CONTENT = "pref_key_dynamic_feed_mix_content";
    /**
     * Launch counter
     */
    private final String PREF_KEY_LAUNCH_COUNTER = "pref_launch_counter";
    /**
     * Read and written only by isShouldHandleLinks and setShouldHandleLinks, and false when
     * absent.
     */
    private final String PREF_KEY_SHOULD_HANDLE_LINKS = "pref_key_should_handle_links";
}
