/*
 * Runs the daily keyword check and builds deal notifications. An alarm armed by start delivers an
 * intent; onCreate and onHandleIntent first post a four-day inactivity reminder when it is due.
 * onHandleIntent then polls KeywordFetcher for up to 30 seconds and keeps fetched keywords that
 * match a KeywordStore row and were not recorded in the last 24 hours. It records those keywords
 * in CouponStore and passes them to showKeywordNotifications, which posts one summary or one
 * notification per keyword, each with a store logo and an asset background. The
 * notification-reminders preference gates both steps.
 */
package jalmelia.coupon;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.keywords.AppUtils;
import app.keywords.PromoKeywords;

import app.data.KeywordStore;
import app.data.KeywordFetcher;
import app.data.KeywordList;
import app.data.CouponUtils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.coupons.storage.CouponStore;

import app.log.ImageLoaderInitializer;
import app.log.Logger;

import androidx.core.app.NotificationCompat;

import app.settings2.AppPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import rx.Observable;

import jalmelia.coupon.model.Store;
import jalmelia.coupon.service.DailyNotificationService;
import jalmelia.coupon.service.WakeLockIntentService;

/**
 * Downloads a list of keywords and generates a notification from them
 */
public class DownloadKeywordService extends WakeLockIntentService {

    /**
     * Used as the tag for getTag and for every debug log line here.
     */
    public final static String logTag = DownloadKeywordService.class.getName();

    /**
     * Last value parsed from the "lastopened" preference, in epoch milliseconds; 0 when that
     * preference was never written.
     */
    public long lastOpened = 0;
    /**
     * Fallback for a missing "lastopened" preference; it parses to 0, which notifyIfInactive
     * treats as never opened and skips.
     */
    public String defaultLastOpened = "0";
    /**
     * Read from START_AT_TIME_IN_HOUR in onHandleIntent and only logged; stays "off" when that
     * preference is absent.
     */
    public String startAtTimeInHour = "off";
    /**
     * Set in onHandleIntent; showKeywordNotification and showKeywordSummary post through it, so
     * they rely on onHandleIntent having assigned it first.
     */
    public NotificationManager notificationManager;

    @Override
    public String getTag() {
        return logTag;
    }

    public DownloadKeywordService() {
        super("DownloadKeywordService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    /**
     * Arms the once-daily keyword check: the alarm starts this service a day from now and every day
     * after. Arming again replaces the earlier alarm (same PendingIntent).
     */
    public static void start(Context ctx) {
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP with an inexact repeat lets the system batch wakeups, so the run time can
        // drift; the first run comes one day after arming, not immediately.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, dailyCheckIntent(ctx));
    }

    /** Cancels the daily keyword check that start armed. */
    public static void stop(Context ctx) {
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // Cancelling matches on a PendingIntent built exactly as in start, so both must go through
        // dailyCheckIntent.
        alarmManager.cancel(dailyCheckIntent(ctx));
    }

    private static PendingIntent dailyCheckIntent(Context ctx) {
        // Request code 0 and an explicit intent with no extras; start and stop depend on this
        // being identical for both.
        return PendingIntent.getService(ctx, 0, new Intent(ctx, DownloadKeywordService.class),
                AppUtils.immutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void recordKeywordsSeen(Context ctx, Long now) {
        // Hands the cutoff to CouponStore.pruneKeywordsBefore, dropping stored keyword times older
        // than it.
        CouponStore.pruneKeywordsBefore(now, ctx);
    }

    public static Map<String, Long> loadKeywordsSince(Context ctx, Long cutoff) {
        // Returns stored keywords mapped to their times since the cutoff; getRecentKeywords uses
        // only the keys.
        return CouponStore.getKeywordsSince(cutoff, ctx);
    }

    // Exposes the key set as an Iterable for flatMapIterable
    public static Iterable<String> asIterable(Set<String> set) {
        // A Set is already Iterable, so the cast changes nothing at runtime; it only gives
        // flatMapIterable a function of the element type it expects.
        return (Iterable<String>) set;
    }

    /**
     * Load recently seen keywords from persistent storage
     * Keywords are only remembered for a limited time before they are forgotten
     *
     * @return List of previous keywords
     */
    public final List<String> getRecentKeywords(final Context ctx) {
        // Cutoff is now minus 86,400,000 ms (24 hours); a keyword recorded inside that window is
        // left out of this run's notifications.
        final Long notificationSuppressionTime = System.currentTimeMillis() - 86400000L;
        // Runs synchronously: the single cutoff value first prunes older entries, then loads the
        // rest, flattens the key set into strings, normalizes each so it compares with the
        // normalized keywords in onHandleIntent, and blocks for the collected list; with no stored
        // entries the list is empty.
        return Observable.just(notificationSuppressionTime)
                .single()
                .doOnNext(now -> recordKeywordsSeen(ctx, now))
                .map(cutoff -> loadKeywordsSince(ctx, cutoff))
                .map(Map::keySet)
                .flatMapIterable(DownloadKeywordService::asIterable)
                .map(CouponUtils::normalizeAlphanumeric)
                .toList().toBlocking().first();
    }

    /**
     * Loads a notification image. If there is an image, we return a Bitmap, otherwise we return null
     */
    public final Bitmap loadNotificationBackground() {
        Bitmap image;
        try {
            // Each file in the asset folder images/notification_background is a candidate; an
            // empty or missing listing returns null and callers fall back to largepaint_white.
            String[] imageList = getAssets().list("images/notification_background");
            if (imageList == null || imageList.length == 0) {
                return null;
            }

            int listSize = imageList.length;
            String currentImageName;
            // One file is used directly; otherwise nextInt(listSize) picks an index from 0 to
            // listSize - 1, so successive notifications may get different backgrounds.
            if (listSize == 1) {
                currentImageName = imageList[0];
            } else {
                Random random = new Random();
                int num = random.nextInt(listSize);
                currentImageName = imageList[num];
            }

            image = ImageLoader.getInstance().loadImageSync("assets://images/notification_background/" + currentImageName);
            return image;
        } catch (Exception e) {
            // Any failure, in the listing or in decoding, is logged and reported as no image.
            Logger.logException(e);
            return null;
        }
    }

    /**
     * Load a bitmap of a store logo that matches the given keyword
     */
    public final Bitmap loadStoreLogo(String keyword) {
        Map<String, Store> storeMap;
        try {
            // The lookup is an exact key match on the keyword as passed; a miss, an empty URL or
            // any exception ends in null.
            storeMap = CouponUtils.getStoreMap(this, true);
            Store keywordStore;
            if (storeMap.containsKey(keyword)) {
                keywordStore = storeMap.get(keyword);
                if (!TextUtils.isEmpty(keywordStore.getUrl())) {
                    // Blocks the calling thread until the image at the store URL is loaded.
                    Bitmap image = ImageLoader.getInstance().loadImageSync(keywordStore.getUrl());
                    return image;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    public final int getStoreLogoResId(String keyword) {
        Map<String, Store> storeMap;
        try {
            storeMap = CouponUtils.getStoreMap(this, false);
            Store keywordStore;
            if (storeMap.containsKey(keyword)) {
                keywordStore = storeMap.get(keyword);
                if (!TextUtils.isEmpty(keywordStore.getUrl())) {
                    // Here the store's URL field is read as a drawable resource name in this
                    // package; getIdentifier gives 0 when no such drawable exists, the same value
                    // returned on a miss or an error.
                    int resid = getApplicationContext().getResources().getIdentifier(keywordStore.getUrl(), "drawable"
                            , getApplicationContext().getPackageName());
                    return resid;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        return 0;
    }


    /**
     * Shows a notification for a single keyword.
     */
    public final void showKeywordNotification(Keyword keyword, boolean fireSound) {
        // Used only as the ticker; the visible title is built from the keyword below.
        String message = String.format("%s savings available", "The Coupons App");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setTicker(message);
        builder.setAutoCancel(true);


        String msgTitle;
        // Capitalizes only the first character, e.g. "target" gives "Target savings available";
        // the keyword must be non-empty or substring(0, 1) throws.
        msgTitle = keyword.keyword.substring(0, 1).toUpperCase(Locale.getDefault()) + keyword.keyword.substring(1) + " savings available";

        // The fetched title copied in onHandleIntent becomes both the content text and the
        // layout's sub heading.
        String mStrMsg = keyword.title;

        Intent notificationIntent = new Intent(this, LoaderActivity.class);
        notificationIntent.putExtra("extra_keyword", keyword.keyword);
        notificationIntent.putExtra("extra_request_new_task", true);
        notificationIntent.putExtra("NOTIFICATION_SEARCH", keyword.keyword);
        // A fresh action per call makes this Intent differ from earlier ones under
        // Intent.filterEquals, so FLAG_UPDATE_CURRENT on request code 0 does not overwrite the
        // extras of a notification already showing.
        notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent clickPendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, AppUtils.immutableFlag(PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setContentTitle(msgTitle);
        builder.setContentText(mStrMsg);
        builder.setContentIntent(clickPendingIntent);

        // The wearable calendar action uses the keyword id as its request code, see
        // addKeywordsAction.
        NotificationCompat.WearableExtender calendarAction = addSingleKeywordAction(new NotificationCompat.WearableExtender(), keyword, (int) keyword.keywordId);
        builder.extend(calendarAction);

        // setDefaults replaces rather than merges: with fireSound true the defaults stay lights
        // only; with it false they become vibrate and lights, plus sound when the user enabled
        // notification sound.
        if (!fireSound) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        }

        if (!fireSound && AppPreferences.getInstance(this).hasNotificationSound()) { // Only if enabled by user
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        }

        // The custom layout gets the sub heading (hidden when the title is empty), a store logo
        // from the lowercased keyword's URL or the all-stores logo, and an asset background or the
        // plain white drawable.
        RemoteViews ntfView = new RemoteViews(getPackageName(), R.layout.notification_keyword);

        if (!TextUtils.isEmpty(mStrMsg)) {
            ntfView.setTextViewText(R.id.ntf_keyword_sub_heading, mStrMsg);
        } else {
            ntfView.setViewVisibility(R.id.ntf_keyword_sub_heading, View.GONE);
        }

        Bitmap bitmap = loadStoreLogo(keyword.keyword.toLowerCase(Locale.getDefault()));
        if (bitmap != null) {
            ntfView.setImageViewBitmap(R.id.ntf_keyword_image_left, bitmap);
        } else {
            ntfView.setImageViewResource(R.id.ntf_keyword_image_left, R.drawable.custom_notification_all_stores_logo);
        }

        Bitmap notificationBackground = loadNotificationBackground();
        if (notificationBackground != null) {
            ntfView.setImageViewBitmap(R.id.ntf_keyword_background, notificationBackground);
        } else {
            ntfView.setImageViewResource(R.id.ntf_keyword_background, R.drawable.largepaint_white);
        }

        builder.setContent(ntfView);

        // The id is the keyword id cast to int, so a later notification for the same keyword
        // replaces the earlier one instead of stacking.
        notificationManager.notify((int) keyword.keywordId, builder.build());

    }

    public final void showKeywordNotifications(List<Keyword> keywordList) {
        // An empty list posts nothing; showKeywordSummary relies on this because it reads
        // keywords.get(0).
        if (keywordList.size() == 0) {
            return;
        }
        boolean fireSound = false;
        // Grouped mode posts one summary for all keywords; otherwise each keyword gets its own
        // notification.
        if (AppPreferences.getInstance(this).isShouldGroupNotifications()) {
            showKeywordSummary(keywordList);
        } else {
            int i = 0;
            for (Keyword keyword : keywordList) {
                i++;
                // fireSound is false only for the first keyword, e.g. three keywords give false,
                // true, true, so only the first notification can vibrate or play sound and the
                // rest use lights only.
                fireSound = i > 1;
                showKeywordNotification(keyword, fireSound);
            }
        }
    }

    public final void showNewCouponsReminder() {

        // A local manager is fetched here, so this method does not need the field set in
        // onHandleIntent and can run from onCreate.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        AppPreferences prefs = AppPreferences.getInstance(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist from API 26 on; creating a channel whose id already
            // exists does not add a second one, so repeating this on each call is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel("new_coupons_reminder",
                    "New Coupons Reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "new_coupons_reminder");
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setTicker("New Coupons Reminder");
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        Intent notificationIntent = new Intent(this, LoaderActivity.class);
        notificationIntent.setFlags(notificationIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra("extra_request_new_task", true);
        PendingIntent clickPendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, AppUtils.immutableFlag(PendingIntent.FLAG_CANCEL_CURRENT));
        builder.setContentTitle("New Coupons Available!");
        builder.setContentText("Tap to view The Coupons App most amazing new deals");
        builder.setContentIntent(clickPendingIntent);
        // With sound enabled every default applies; without it, vibrate and lights.
        builder.setDefaults(prefs.hasNotificationSound() ?
                Notification.DEFAULT_ALL : Notification.DEFAULT_VIBRATE |
                Notification.DEFAULT_LIGHTS);

        // This timeframe value overrides both cases above with vibrate only, dropping sound and
        // lights.
        if (prefs.getNotificationRemindersTimeframe() == 5) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        // Fixed id 8035, so a newer reminder replaces an older one that is still showing.
        notificationManager.notify(8035, builder.build());
    }

    public final void saveLastOpened() {
        // Stored as a decimal string of epoch milliseconds, the form checkLastOpened and
        // onHandleIntent parse back with Long.parseLong.
        String now = String.valueOf(System.currentTimeMillis());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lastopened", now);
        editor.apply();
    }

    public void checkLastOpened() {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String lastOpenedStr = prefs.getString("lastopened", defaultLastOpened);
            lastOpened = Long.parseLong(lastOpenedStr);
            notifyIfInactive(lastOpened);
        } catch (Exception e) {
            // Any failure, such as a stored value that is not a number, is logged and the
            // preference is rewritten with the current time, so the next read parses and the
            // inactivity period restarts from now.
            Logger.logException(e);
            // There was problem with preferences
            // We have to rewrite them
            saveLastOpened();
        }
    }

    public final void notifyIfInactive(Long lastOpened) {
        // Four days: 1000 * 60 * 60 * 24 * 4 = 345,600,000 ms, small enough for the int arithmetic
        // before it is widened to long.
        long days4 = 1000 * 60 * 60 * 24 * 4;
        // lastOpened > 0 excludes the never-written case; e.g. a value from five days ago gives a
        // gap of about 432,000,000 ms and triggers the reminder.
        if ((System.currentTimeMillis() - lastOpened) > days4 && lastOpened > 0) {
            // Saving the time before posting limits the reminder to once per four days, and the
            // check in onHandleIntent right after onCreate then sees a fresh value and stays
            // quiet.
            saveLastOpened();
            showNewCouponsReminder();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Same gate as in onHandleIntent; the inactivity check runs here once per service
        // creation.
        if (AppPreferences.getInstance(this).isNotificationRemindersEnabled()) {
            checkLastOpened();
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);

        // freeLock is called on every exit, including this early return.
        if (!AppPreferences.getInstance(this).isNotificationRemindersEnabled()) {
            freeLock();
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Logger.debug(logTag, "onHandleIntent");
        String lastOpenedStr = prefs.getString("lastopened", defaultLastOpened);
        // Re-reads the preference; if onCreate already posted a reminder it saved the current
        // time, so this check does not post a second one.
        lastOpened = Long.parseLong(lastOpenedStr);
        notifyIfInactive(lastOpened);

        startAtTimeInHour = prefs.getString("START_AT_TIME_IN_HOUR", startAtTimeInHour);
        Logger.debug(logTag, "checkifrun: " + startAtTimeInHour);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        KeywordFetcher objKeywordFetcher = KeywordFetcher.getInstance();
        KeywordList keywords = null;

        synchronized (this) {
            try {
                long sTimeMillis = System.currentTimeMillis();
                // Fetching is retried until 30 seconds after this point.
                long eTimeMillis = sTimeMillis + 30000L;
                boolean readKeywords = false;

                // Retries with no delay while the fetched list is null or empty and the deadline
                // has not passed; it exits with the last result, which may still be empty.
                while (!readKeywords && System.currentTimeMillis() < eTimeMillis) {
                    readKeywords = true;
                    keywords = objKeywordFetcher.fetchKeywords();

                    if (keywords.getKeywords() == null || keywords.getKeywords().size() <= 0) {
                        readKeywords = false;
                    }
                }

                if (keywords != null) {
                    if (keywords.getKeywords() != null) {
                        // Time recorded for the matched keywords
                        long timestamp = System.currentTimeMillis();
                        Context ctx = getApplicationContext();
                        KeywordStore keywordStore = KeywordStore.getInstance(ctx);
                        // Normalized keywords recorded in the last 24 hours; loading them also
                        // prunes older records.
                        List<String> recentKeywords = getRecentKeywords(ctx);
                        List<Keyword> newKeywords = new ArrayList<Keyword>();

                        for (Keyword k : (Vector<Keyword>) keywords.getKeywords()) {
                            Cursor c = keywordStore.searchByKeyword(k.keyword);
                            // Only the first matching row is used; the cursor is closed below
                            // whether or not it matched.
                            if (c != null && c.moveToNext()) {
                                Keyword newKeyword = new Keyword(c);
                                String keywordNorm = CouponUtils.normalizeAlphanumeric(k.keyword);
                                String keywordStoreNorm = CouponUtils.normalizeAlphanumeric(newKeyword.keyword);

                                // Match store exactly and skip keywords notified recently
                                if (keywordNorm != null
                                        && keywordNorm.equals(keywordStoreNorm)
                                        && !recentKeywords.contains(keywordNorm)) {
                                    // The stored row supplies id, keyword and timestamp, and the
                                    // fetched keyword supplies the title; saving its timestamp
                                    // next puts it in getRecentKeywords for 24 hours, which blocks
                                    // a repeat notification.
                                    newKeyword.title = k.title;
                                    newKeywords.add(newKeyword);

                                    // Remember when this keyword was last seen
                                    CouponStore.saveKeywordTimestamp(timestamp, keywordNorm, ctx);
                                }
                            }

                            if (c != null) {
                                c.close();
                            }
                        }

                        if (newKeywords.size() > 0) {
                            showKeywordNotifications(newKeywords);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception during fetching or matching is logged, and freeLock still runs
                // after the synchronized block.
                Logger.logException(e);
            }
        }
        freeLock();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Sets up the ImageLoader singleton that loadNotificationBackground and loadStoreLogo use.
        ImageLoaderInitializer.init(this);
        Logger.debug(logTag, "The Coupons App Notification Service started.");
    }

    /**
     * Shows a keyword summary notification.
     */
    public final void showKeywordSummary(List<Keyword> keywords) {
        String message = String.format("%s savings available", getString(R.string.all_stores));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setTicker(message);
        builder.setWhen(System.currentTimeMillis());
        // Lowercased copies of all keywords, sent as extra_keywords only when there are two or
        // more.
        String[] keywordArray = new String[keywords.size()];
        int i = 0;
        for (Keyword k : keywords) {
            keywordArray[i] = k.keyword.toLowerCase(Locale.getDefault());
            i++;
        }

        // Next, we show a list of keywords
        String mStrMsg = "";
        String firstKeyword = "";

        // Joins capitalized keywords with ", " until the first promo keyword, which then replaces
        // the whole text and stops the loop; e.g. target, walmart, P with P in PromoKeywords
        // builds "Target, Walmart" and ends with just "P".
        for (Keyword k : keywords) {
            if (PromoKeywords.keywords.contains(k.keyword)) {
                mStrMsg = k.keyword;
                break;
            }

            mStrMsg += (mStrMsg.length() > 0 ? ", " : "")
                    + k.keyword.substring(0, 1).toUpperCase(Locale.getDefault())
                    + k.keyword.substring(1);
            // The first (non-promo) keyword will be used for the default search if the user clicks "View all"
            if (!PromoKeywords.keywords.contains(k.keyword) && firstKeyword.length() == 0) {
                // firstKeyword ends as the first keyword in the list unless that one is a promo
                // keyword, in which case it stays empty and no extra_keyword is sent.
                firstKeyword = k.keyword;
            }
        }

        String msgTitle = message;

        Intent notificationIntent = new Intent(this, LoaderActivity.class);
        if (keywordArray.length > 1) {
            notificationIntent.putExtra("extra_keywords", keywordArray);
        }

        if (!TextUtils.isEmpty(firstKeyword)) {
            notificationIntent.putExtra("extra_keyword", firstKeyword);
        }

        notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
        notificationIntent.putExtra("extra_request_new_task", true);

        // Request code 100 keeps this PendingIntent apart from the per-keyword ones on 0, and the
        // time-based action makes each summary distinct.
        PendingIntent clickPendingIntent = PendingIntent.getActivity(this,
                100, notificationIntent,
                AppUtils.immutableFlag(PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));

        builder.setContentTitle(msgTitle);
        builder.setContentText(mStrMsg);
        builder.setContentIntent(clickPendingIntent);

        // Add calendar action
        NotificationCompat.WearableExtender calendarActions = addKeywordsAction(new NotificationCompat.WearableExtender(), keywords, (int) keywords.get(0).keywordId);
        // Set pages
        addKeywordPages(calendarActions, keywords, 5);
        // The wearable extension carries one calendar action for all keywords, keyed by the first
        // keyword's id, plus up to five pages.
        builder.extend(calendarActions);


        // Only if enabled by user
        if (AppPreferences.getInstance(this).hasNotificationSound()) {
            // Replaces the lights-only defaults with sound and lights; unlike single
            // notifications, no vibrate is added.
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }

        RemoteViews ntfView = new RemoteViews(getPackageName(), R.layout.layout_notification_keyword_group);

        if (!TextUtils.isEmpty(mStrMsg)) {
            ntfView.setTextViewText(R.id.ntf_keyword_sub_heading, mStrMsg);
        } else {
            ntfView.setViewVisibility(R.id.ntf_keyword_sub_heading, View.GONE);
        }

        Bitmap bitmap = null;
        ntfView.setViewVisibility(R.id.ntf_keyword_view_all_container, View.VISIBLE);
        // With one keyword it tries a bundled drawable named by the store map, then the store URL
        // image, then the all-stores logo; several keywords always get the all-stores logo.
        if (keywords.size() == 1) {
            // Exactly one keyword was found
            // We can show the logo of this store in the notification
            String singleKeyword = keywords.get(0).keyword.toLowerCase(Locale.getDefault());
            int resid = getStoreLogoResId(singleKeyword);
            if (resid > 0) {
                ntfView.setImageViewResource(R.id.ntf_keyword_image_left, resid);
            } else {
                bitmap = loadStoreLogo(singleKeyword);
                if (bitmap != null) {
                    ntfView.setImageViewBitmap(R.id.ntf_keyword_image_left, bitmap);
                } else {
                    ntfView.setImageViewResource(R.id.ntf_keyword_image_left, R.drawable.custom_notification_all_stores_logo);
                }
            }
        } else {
            ntfView.setImageViewResource(R.id.ntf_keyword_image_left, R.drawable.custom_notification_all_stores_logo);
        }

        ntfView.setTextViewText(R.id.ntf_keyword_title, getString(R.string.view_all));
        Bitmap notificationBackground = loadNotificationBackground();
        if (notificationBackground != null) {
            ntfView.setImageViewBitmap(R.id.ntf_keyword_background, notificationBackground);
        } else {
            ntfView.setImageViewResource(R.id.ntf_keyword_background, R.drawable.largepaint_white);
        }

        builder.setContent(ntfView);

        // Posted under the first keyword's id, so it replaces a single notification for that
        // keyword if one is showing.
        notificationManager.notify((int) keywords.get(0).keywordId, builder.build());

    }

    public final NotificationCompat.WearableExtender addSingleKeywordAction(NotificationCompat.WearableExtender actions, Keyword keyword,
                                                               int id) {
        // Wraps one keyword in a list so single and grouped notifications share addKeywordsAction.
        List<Keyword> list = new ArrayList<>();
        list.add(keyword);
        return addKeywordsAction(actions, list, id);
    }

    /**
     * Each calendar action uses the notification id as its request code, so actions of different
     * notifications keep their own extras under FLAG_UPDATE_CURRENT.
     */
    public final NotificationCompat.WearableExtender addKeywordsAction(NotificationCompat.WearableExtender actions, Collection<Keyword> keywords,
                                                          int id) {
        ArrayList<Keyword> keywordList = new ArrayList<>(keywords);
        Intent actionIntent = new Intent(this, DailyNotificationService.class);
        actionIntent.putExtra("add_to_calendar", true);
        // Keyword parcels carry only keyword and title, so DailyNotificationService receives
        // copies with keywordId 0 and timestamp null.
        actionIntent.putParcelableArrayListExtra("extra_keywords", keywordList);
        actionIntent.putExtra("extra_notification_id", id);

        int flags = AppUtils.immutableFlag(PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent actionPendingIntent = PendingIntent.getService(this, id, actionIntent, flags);

        NotificationCompat.Action action = new NotificationCompat.Action.Builder(
                R.drawable.ic_event_note_white_24dp, getString(R.string.view_calendar),
                actionPendingIntent).build();

        actions.addAction(action);

        return actions;
    }

    public final NotificationCompat.WearableExtender addKeywordPages(NotificationCompat.WearableExtender actions,
                                               List<Keyword> keywords, int keywordPages) {
        List<Notification> pages = new ArrayList<>();
        // Stops at keywordPages or the list size, whichever is smaller; e.g. three keywords with a
        // limit of 5 give three pages.
        for (int i = 0; i < keywordPages; i++) {
            if (i >= keywords.size()) {
                break;
            }

            NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
            // Each page shows the keyword as its title and the fetched title as the expanded text.
            notificationStyle.setBigContentTitle(keywords.get(i).keyword).bigText(keywords.get(i).title);

            Notification page = new NotificationCompat.Builder(this)
                    .setStyle(notificationStyle)
                    .build();
            pages.add(page);
        }

        actions.addPages(pages);

        return actions;
    }

}
