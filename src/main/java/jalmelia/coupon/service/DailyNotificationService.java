/*
 * Posts the daily coupon notification and handles its buttons, each request arriving as an intent
 * whose extra key names the step. check_daily fetches keywords and posts a custom-layout
 * notification under a fixed ID, or sets a retry alarm two hours later when the list is empty. The
 * close control sends turn_off, which reposts the same notification with confirm and cancel
 * targets. turn_off_confirm disables the setting, clears reminders and removes the notification,
 * and turn_off_cancel reposts it. A wearable action sends add_to_calendar with the keyword list
 * for reminder scheduling, and the branches release the base class's wake lock through freeLock.
 */
package jalmelia.coupon.service;

import app.data.KeywordFetcher;
import app.data.KeywordList;
import app.data.CouponUtils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.log.Logger;

import androidx.core.app.NotificationCompat;

import app.keywords.AppUtils;

import app.settings2.AppPreferences;

import app.di.AppComponentProvider;

import app.analytics3.Analytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Set;

import config.RemoteConfig;

import jalmelia.coupon.Keyword;
import jalmelia.coupon.LoaderActivity;
import jalmelia.coupon.R;
import jalmelia.coupon.model.Event;

public class DailyNotificationService extends WakeLockIntentService {

    private static final String TAG = DailyNotificationService.class.getName();

    /**
     * Both fields are filled by the app component's inject call in onCreate, and the code below
     * checks each for null before using it.
     */
    AppPreferences settingsProvider;
    RemoteConfig config;

    public DailyNotificationService(String name) {
        super(name);
    }

    public DailyNotificationService() {
        super(DailyNotificationService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ((AppComponentProvider)getApplication()).getAppComponent().inject(this);
        Logger.debug(TAG, "created");
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the base
        // IntentService still queues the intent for onHandleIntent.
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    /**
     * onHandleIntent recognises each step by the presence of an extra with this key, not by the
     * intent's action string.
     */
    public static final String BUNDLE_ACTION_CHECK_DAILY = "check_daily";
    public static final String BUNDLE_ACTION_TURN_OFF = "turn_off";
    public static final String BUNDLE_ACTION_TURN_OFF_CONFIRM = "turn_off_confirm";
    public static final String BUNDLE_ACTION_TURN_OFF_CANCEL = "turn_off_cancel";
    public static final String BUNDLE_ACTION_ADD_TO_CALENDAR = "add_to_calendar";
    public static final String BUNDLE_CUSTOM_TEXT = "custom_text";
    public static final String BUNDLE_CUSTOM_BACKGROUND = "custom_background";
    public static final String BUNDLE_EXTRA_KEYWORDS = "extra_keywords";
    public static final String BUNDLE_EXTRA_NOTIFICATION_ID = "extra_notification_id";

    /**
     * Every daily notification uses this one ID, so each post replaces the previous one in place;
     * this is how the turn-off and cancel steps swap the layout.
     */
    public static final int NOTIFICATION_ID = 8034;
    /**
     * Request code for the calendar PendingIntent, kept apart from 100 (disable and cancel) and
     * 200 (launch).
     */
    public static final int ACTION_ADD_TO_CALENDAR = 101;

    @Override
    public void onHandleIntent(Intent intent) {
        // The base call acquires the shared wake lock, which the branches below release through
        // freeLock.
        super.onHandleIntent(intent);

        if( intent == null ) {
            return;
        }

        if( intent.getExtras() != null ) {
            Set<String> keys = intent.getExtras().keySet();
            for(String key : keys) {
                Logger.debug(TAG, "onHandleIntent extra: [" + key + "]");
            }
        }

        // This runs before dispatch, so a tapped notification whose ID came along is removed
        // whatever step follows.
        cancelNotificationIfNeeded(intent);

        // The branches are exclusive and checked in this order, so an intent carrying several step
        // extras runs only the first match.
        if( intent.hasExtra(BUNDLE_ACTION_CHECK_DAILY) ) {
            checkDaily();
        }
        else if( intent.hasExtra(BUNDLE_ACTION_TURN_OFF_CONFIRM) ) {
            if( settingsProvider != null ) {
                settingsProvider.setDailyNotificationEnabled(false);
            }

            AppUtils.clearReminders(this);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(NOTIFICATION_ID);

            Analytics.getInstance().logEvent(new Event.Builder("Turned_Off_Daily_Notifications").build());

            freeLock();
        }
        else if( intent.hasExtra(BUNDLE_ACTION_TURN_OFF) ) {
            // Reposts with showDisableButton true and reuses the text and background carried in
            // the intent, so the confirm version looks like the one it replaces.
            showNotification(
                    null,
                    true,
                    intent.getExtras().getString(BUNDLE_CUSTOM_TEXT),
                    intent.getExtras().getString(BUNDLE_CUSTOM_BACKGROUND));

            freeLock();
        }
        else if( intent.hasExtra(BUNDLE_ACTION_TURN_OFF_CANCEL) ) {
            // confirmingTurnOff true keeps the forwarded custom text instead of rebuilding it from
            // keywords, which are null here.
            showNotification(
                    null,
                    false,
                    true,
                    intent.getExtras().getString(BUNDLE_CUSTOM_TEXT),
                    intent.getExtras().getString(BUNDLE_CUSTOM_BACKGROUND));

            freeLock();
        }
        else if( intent.hasExtra(BUNDLE_ACTION_ADD_TO_CALENDAR)) {
            addToCalendar(intent);

            freeLock();
        }
    }

    private void cancelNotificationIfNeeded(Intent intent) {
        if( !intent.hasExtra(BUNDLE_EXTRA_NOTIFICATION_ID) ) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(intent.getIntExtra(BUNDLE_EXTRA_NOTIFICATION_ID, 0));
    }

    private void addToCalendar(Intent intent) {
        if( !intent.hasExtra(BUNDLE_EXTRA_KEYWORDS) ) {
            return;
        }

        // addActions put this list as a Parcelable ArrayList under this key.
        List<Keyword> keywords = intent.getParcelableArrayListExtra(BUNDLE_EXTRA_KEYWORDS);
        if( keywords == null || keywords.size() == 0 ) {
            return;
        }

        for (Keyword keyword: keywords) {
            CouponUtils.scheduleKeywordReminder(this, keyword);
        }
    }

    private void checkDaily() {
        Logger.debug(TAG, "checkDaily");
        // A null settingsProvider counts as enabled, so the fetch still runs.
        if( settingsProvider != null && !settingsProvider.isDailyNotificationEnabled() ) {
            freeLock();
            return;
        }

        try {
            KeywordList kwl = KeywordFetcher.getInstance().fetchKeywords();
            // A missing or empty keyword list schedules another check_daily attempt two hours
            // later.
            if( kwl.getKeywords() == null || kwl.getKeywords().size() == 0 ) {
                setupRetryLater();

                freeLock();
            }
            else {
                // The keywords are copied into a new ArrayList, which is shown and later handed to
                // addActions.
                showNotification(new ArrayList<Keyword>(kwl.getKeywords()), false, null, null);
            }
        }
        catch(Exception e) {
            // A failed fetch is logged and the lock released; this path schedules no retry.
            Logger.logException(e);
            freeLock();
        }
    }

    private String getRandomNotificationBackgroundName() {
        try {
            String[] files = getAssets().list("images/notification_background");
            if (files == null || files.length == 0) {
                return null;
            }
            // With one file Random is skipped; with 4 files, nextInt(4) picks an index from 0 to
            // 3.
            String file = files.length == 1 ? files[0] : files[new Random().nextInt(files.length)];
            return "assets://images/notification_background/" + file;
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return null;
    }

    private Bitmap getRandomNotificationBackground(String backgroundName) {

        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and memory caching is off,
        // which keeps the bitmap placed in RemoteViews small.
        try {
            // Decode the image as RGB_565.
            com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            // loadImageSync blocks until decoding ends and runs on the IntentService worker
            // thread. Any Throwable is logged and null returned, which makes the caller use the
            // default background.
            return com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(backgroundName, options);
        } catch (Throwable e) {
            Logger.logException(e);
        }

        return null;
    }

    private void setupRetryLater() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(this, DailyNotificationService.class);
        intent.putExtra(BUNDLE_ACTION_CHECK_DAILY, true);
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent each time, so a
        // later retry alarm replaces an earlier pending one instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, AppUtils.immutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

        Calendar cal = Calendar.getInstance();
        // Calendar is lenient by default, so an hour past 23 rolls into the next day: at 23:15, 23
        // + 2 = 25 becomes 01:15 tomorrow.
        cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + 2);

        // RTC_WAKEUP wakes the device at that wall-clock time to start the service.
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    }

    private NotificationCompat.WearableExtender addActions(NotificationCompat.WearableExtender style, List<Keyword> loyaltyPrograms, int notificationId) {
        // putParcelableArrayListExtra needs an ArrayList, so the list is copied into one.
        ArrayList<Keyword> keywords = new ArrayList<>(loyaltyPrograms);
        Intent intent = new Intent(this, DailyNotificationService.class);
        intent.putExtra(BUNDLE_ACTION_ADD_TO_CALENDAR, true);
        intent.putParcelableArrayListExtra(BUNDLE_EXTRA_KEYWORDS, keywords);
        intent.putExtra(BUNDLE_EXTRA_NOTIFICATION_ID, notificationId);

        // With request code 101 and FLAG_UPDATE_CURRENT, a newer notification's keyword list
        // overwrites the extras of the earlier calendar PendingIntent.
        PendingIntent pending = PendingIntent.getService(
                this,
                ACTION_ADD_TO_CALENDAR,
                intent,
                AppUtils.immutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        // Attach the calendar reminder action.
        NotificationCompat.Action.Builder actionBuilder = new NotificationCompat.Action.Builder(R.drawable.ic_alarm_light, getString(R.string.notification_calendar_reminder), pending);
        style.addAction(actionBuilder.build());
        return style;
    }

    private void showNotification(List<Keyword> keywords, boolean showDisableButton, String customContent, String customBackground) {
        // Shorthand with confirmingTurnOff false, used by the check_daily and turn_off paths.
        showNotification(keywords, showDisableButton, false, customContent, customBackground);
    }

    private void showNotification(
            List<Keyword> keywords, boolean showDisableButton, boolean confirmingTurnOff, String customContent, String customBackground) {

        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(this);

        // Small icon, ticker text, timestamp and notification flags.
        notifBuilder.setSmallIcon(R.drawable.ic_stat_notify_white_24dp);
        notifBuilder.setTicker("The Coupons App savings available");
        notifBuilder.setWhen(System.currentTimeMillis());
        notifBuilder.setDefaults(Notification.DEFAULT_LIGHTS);

        StringBuilder notificationText = null;
        // Joins the non-empty keywords with ", ": ["pizza", null, "shoes"] gives "pizza, shoes".
        if( keywords != null ) {
            notificationText = new StringBuilder();
            for (Keyword kw : keywords) {
                if (kw != null && !TextUtils.isEmpty(kw.keyword)) {
                    notificationText.append(notificationText.length() > 0 ? ", " : "");
                    notificationText.append(kw.keyword);
                }
            }
        }
        String notificationTextContent = notificationText == null ? null : notificationText.toString();
        // With neither keyword text nor custom text there is nothing to show, so no notification
        // is posted.
        if( TextUtils.isEmpty(notificationTextContent) && TextUtils.isEmpty(customContent) ) {
            return;
        }
        // The text is rebuilt from the keywords unless turn-off is being confirmed or the confirm
        // view came with custom text. check_daily (false, false) formats the keywords, while
        // turn_off (true, forwarded text) and turn_off_cancel (confirming) keep the forwarded
        // text.
        if( !confirmingTurnOff && (!showDisableButton || TextUtils.isEmpty(customContent)) ) {
            customContent = String.format(getString(R.string.notification_description_daily_update), notificationTextContent);
        }

        // Build intent to launch app
        Intent launchIntent = new Intent(this, LoaderActivity.class);
        // A timestamp action makes each launch intent differ, so every notification gets its own
        // one-shot PendingIntent instead of reusing one that was already used.
        launchIntent.setAction(Long.toString(System.currentTimeMillis()));
        launchIntent.putExtra("extra_request_new_task", true);
        PendingIntent launchPendingIntent =
                PendingIntent.getActivity(this, 200, launchIntent, AppUtils.immutableFlag(PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));

        // Title, text and tap action.
        notifBuilder.setContentTitle("Today's Coupons: ");
        notifBuilder.setContentText(customContent);
        notifBuilder.setContentIntent(launchPendingIntent);

        RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.widget_notification_daily_update);
        views.setImageViewResource(R.id.notification_daily_update_jalmelia_icon, R.drawable.ic_stat_notify_white_24dp);
        if( !TextUtils.isEmpty(customContent) ) {
            views.setTextViewText(R.id.notification_daily_update_content, customContent);
        }
        else {
            views.setViewVisibility(R.id.notification_daily_update_content, View.GONE);
        }

        // This name is what the disable and cancel intents forward below.
        String notificationBackgroundImage = TextUtils.isEmpty(customBackground) ? getRandomNotificationBackgroundName() : customBackground;

        // Set up random notification background
        Bitmap mBitmap = getRandomNotificationBackground(
                TextUtils.isEmpty(customBackground) ? notificationBackgroundImage : customBackground);

        // A null bitmap, from a missing asset name or a failed load, falls back to the bundled
        // default background.
        if (mBitmap != null) {
            views.setImageViewBitmap(R.id.notification_daily_update_image, mBitmap);
        } else {
            views.setImageViewResource(R.id.notification_daily_update_image, R.drawable.default_notification_background);
        }

        // Without remote config the close controls are shown; with it, the remote flag can hide
        // both.
        if( config == null || config.getBoolean("remote_config_notifications_show_disable_button") ) {
            // Only one of the two close views is shown: showDisableButton shows close_hit and
            // hides close, and otherwise the reverse.
            views.setViewVisibility(R.id.notification_daily_update_close, showDisableButton ? View.GONE : View.VISIBLE);
            views.setViewVisibility(R.id.notification_daily_update_close_hit, showDisableButton ? View.VISIBLE : View.GONE);
        }
        else {
            views.setViewVisibility(R.id.notification_daily_update_close, View.GONE);
            views.setViewVisibility(R.id.notification_daily_update_close_hit, View.GONE);
        }

        Intent disableIntent = new Intent(this, DailyNotificationService.class);
        // The action and the extra name the same step. The action keeps this intent distinct from
        // the cancel intent, which shares request code 100, and onHandleIntent dispatches on the
        // extra.
        disableIntent.setAction( showDisableButton ? BUNDLE_ACTION_TURN_OFF_CONFIRM : BUNDLE_ACTION_TURN_OFF );
        disableIntent.putExtra(showDisableButton ? BUNDLE_ACTION_TURN_OFF_CONFIRM : BUNDLE_ACTION_TURN_OFF, true);
        disableIntent.putExtra(BUNDLE_CUSTOM_TEXT, customContent);
        // Forwarding the text and background lets the next post reproduce this notification's
        // look.
        disableIntent.putExtra(BUNDLE_CUSTOM_BACKGROUND, notificationBackgroundImage);
        int reqCode = 100;
        PendingIntent disablePendingIntent =
                PendingIntent.getService(this, reqCode, disableIntent, AppUtils.immutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

        if( showDisableButton ) {
            // Build intent to cancel
            Intent cancelIntent = new Intent(this, DailyNotificationService.class);
            cancelIntent.setAction(BUNDLE_ACTION_TURN_OFF_CANCEL);
            cancelIntent.putExtra(BUNDLE_ACTION_TURN_OFF_CANCEL, true);
            cancelIntent.putExtra(BUNDLE_CUSTOM_TEXT, customContent);
            cancelIntent.putExtra(BUNDLE_CUSTOM_BACKGROUND, notificationBackgroundImage);

            PendingIntent cancelPendingIntent = PendingIntent.getService(this, reqCode, cancelIntent, AppUtils.immutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

            // Confirm and cancel click targets are wired only in the confirm variant; otherwise
            // the close view starts the turn_off step.
            views.setOnClickPendingIntent(R.id.notification_daily_update_disable_confirm_turn_off, disablePendingIntent);
            views.setOnClickPendingIntent(R.id.notification_daily_update_disable_cancel_turn_off, cancelPendingIntent);
        }
        else {
            views.setOnClickPendingIntent(R.id.notification_daily_update_close, disablePendingIntent);
        }
        // Custom content view and auto-cancel.
        notifBuilder.setContent(views);

        notifBuilder.setAutoCancel(true);

        // The calendar reminder action is added for wearables only when keywords exist, so the
        // turn-off variants have none.
        if (keywords != null && keywords.size() > 0) {
            NotificationCompat.WearableExtender style = new NotificationCompat.WearableExtender();
            style = addActions(style, keywords, NOTIFICATION_ID);

            notifBuilder.extend(style);
        }


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the fixed ID replaces any earlier daily notification.
        notificationManager.notify(NOTIFICATION_ID, notifBuilder.build());
        // Releases the wake lock and stops the service once the notification is posted.
        freeLock();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public String getTag() {
        // WakeLockIntentService uses this value as the wake lock tag.
        return TAG;
    }
}
