/*
 * Static helpers for a coupon and deal app that turn app data into Android actions: share, print
 * and map intents, toasts and dialogs, keyword and note rows, calendar reminders, and store maps.
 * Most methods only build an Intent or a content row and hand it to the platform or to app
 * singletons such as KeywordStore, Analytics and ImageLoader. File sharing follows one path: write
 * or copy a file under the external files directory, turn it into a Uri with getFileUri, then
 * attach it to a send intent. The class holds no mutable state, so the order of calls matters only
 * inside each method.
 */
package app.data;

import image.ImageLoader;

import dialog.CouponCheckDialog;

import app.keywords.AppUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.maps.model.LatLng;
import com.telvavio.activity.SettingsActivity;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import products.ProductRepository;

import app.log.AdvertisingIdProvider;
import app.log.DealHelper;
import app.log.LocationCache;
import app.log.Logger;
import app.log.PrintShareHelper;
import app.log.ReminderScheduler;
import app.log.StoreLoader;

import app.di.AppComponentProvider;

import app.di2.AppComponent;

import app.settings2.AppPreferences;

import crypto.digest.Digests;

import app.analytics3.Analytics;

import codec.ByteCodec;

import cache.ObjectSerializer;

import app.coupons.storage.CalendarReminders;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

import jalmelia.coupon.Keyword;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.CouponCodeBrowseActivity;
import jalmelia.coupon.activity.addcard.AddCardScannerActivity;
import jalmelia.coupon.activity.tools.print.PrintActivity;
import jalmelia.coupon.activity.tools.print.PrintOptionsDialogActivity;
import jalmelia.coupon.data.service.BillingService;
import jalmelia.coupon.dialog.material.AddFavoriteMaterialDialog;
import jalmelia.coupon.dialog.material.LocationSelectMaterialDialog;
import jalmelia.coupon.model.Category;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.Event;
import jalmelia.coupon.model.UserData;
import jalmelia.coupon.model.obsolete.Store;

public abstract class CouponUtils {
    /**
     * Log tag passed to Logger.debug in takeScreenshot.
     */
    public static final String TAG = "v";

    /**
     * Raw (untyped) fixed-size list of six-digit hex strings with no leading '#'. Arrays.asList
     * makes it fixed-size, so add or remove throws UnsupportedOperationException.
     */
    public static final List HEX_COLORS = Arrays.asList("2e9afe","fa8258","81f7f3","81f781","f5bca9","f7fe2e","be81f7","df3a01","5882fa","a9f5bc","e2a9f3","8258fa","f7d358","2efe9a","bef781","2e2efe","81f7be","fe2ef7","b45f04","f3f781","2efef7","82fa58","58fa82","a9f5e1","f781f3","8181f7","bcf5a9","f5a9bc","bca9f5","f7be81","f781be","d358f7","fe2e9a","f3e2a9","81bef7","2efe2e","a9e2f3","9a2efe","f5a9e1","58d3f7","9afe2e","a9bcf5","e1f5a9","fe2e2e","fa5882","d0fa58","fa58d0","58fad0","fe9a2e");

    public final static void shareAppLogo(final Context context) {
        // A null message makes shareLogoWithMessage use the plain logo message string instead of
        // the parameterized one.
        shareLogoWithMessage(context, null);
    }

    /**
     * Maps a mile distance to a label by checking thresholds in ascending order, so the first
     * bound that is not exceeded wins. For example, 0.25 passes 0.1 and 0.2 and stops at 0.3,
     * giving "1/3 mi". Anything above 0.9 is printed raw, so 1.5 gives "1.5 mi" and 12.0 gives
     * "12.0 mi". Zero and negatives fall into "1 block". A null argument throws
     * NullPointerException when it is unboxed.
     */
    public static String formatDistance(Double distance) {
        if(distance <= 0.1d) {
            return "1 block";
        } else if(distance <= 0.2d) {
            return "2 blocks";
        } else if(distance <= 0.3d) {
            return "1/3 mi";
        } else if(distance <= 0.4d) {
            return "4 blocks";
        } else if(distance <= 0.5d) {
            return "1/2 mi";
        } else if(distance <= 0.6d) {
            return "0.6 mi";
        } else if(distance <= 0.7d) {
            return "0.7 mi";
        } else if(distance <= 0.8d) {
            return "0.8 mi";
        } else if(distance <= 0.9d) {
            return "0.9 mi";
        } else {
            return distance + " mi";
        }
    }

    public static void shareLogoWithMessage(final Context context, String message) {
        // The logo is cached as a PNG in the app's external files directory and reused across
        // shares.
        final File logoFile = new File(context.getExternalFilesDir(null) + "/deal_keeper_logo.png");
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // The file is rebuilt when it is missing, unreadable or zero-length, for example after an
        // earlier write that failed partway.
        if (!logoFile.exists() || !logoFile.canRead() || logoFile.length() == 0) {
            Bitmap bm = BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.app_icon);
            if (bm != null) {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(logoFile);
                    // Quality 100 is ignored for PNG, which is lossless. If the FileOutputStream
                    // cannot be opened, the failure is logged and the share continues without an
                    // image.
                    bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (FileNotFoundException e) {
                    Logger.logException(e);
                } finally {
                    if (out != null) {
                        try {
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            Logger.logException(e);
                        }
                    }
                }
            }
        }

        // The stream is attached only when a non-empty file exists, so a failed write still leaves
        // a text-only share.
        if (logoFile.exists() && logoFile.length() > 0) {
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, getFileUri(logoFile, context));
        }

        String subject = context.getString(R.string.coupons_app_logo_subject);
        // A null message selects the fixed text. Otherwise the message is formatted into the
        // parameterized string resource.
        String messageToSend = (message == null) ? context.getString(R.string.coupons_app_logo_message) : context.getString(R.string.coupons_app_logo_message_param, message);

        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, messageToSend);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // The chooser title reuses the subject string.
        context.startActivity(Intent.createChooser(shareIntent, subject));
    }

    public final static void printCoupon(Context context, String couponIdentifier, String couponTypeName, boolean skipPrintDialog) {
        // A missing advertising ID is logged as the literal "empty", so the event parameter is
        // never null.
        String aId = AdvertisingIdProvider.getInstance(context).getAdvertisingId();
        Analytics.getInstance().logEvent(
                new Event.Builder("Coupon_Print")
                        .addParameter("name", couponTypeName)
                        .addParameter("adID", aId == null ? "empty" : aId)
                        .build()
        );

        // The options dialog is skipped when the caller asks for that or when no printers are
        // installed, and PrintActivity opens directly.
        if (skipPrintDialog ||
                PrintShareHelper.getInstance().getInstalledPrinters(context).size() <= 0) {
            PrintActivity.start(context, couponIdentifier, couponTypeName);
        } else {
            PrintOptionsDialogActivity.start(context, couponIdentifier, couponTypeName);
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel. For example, 16 dp at density 2.625 gives 42.0, so 42.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Observable observeStoreMap(Context context, boolean includeFeatured, boolean triggered) {
        // Delegates with nearby=false, so the drawable-only filter in buildStoreMap never applies
        // here.
        return observeStoreMap(context, includeFeatured, triggered, false);
    }

    public static Observable observeStoreMap(Context context, boolean includeFeatured, boolean triggered, boolean nearby) {
        // The callable captures the application context instead of the caller's context, because
        // it runs later, whenever the Observable is subscribed.
        Context applicationContext = context.getApplicationContext();
        // fromCallable defers buildStoreMap until subscription and runs it on the subscribing
        // thread unless a scheduler is applied.
        return Observable.fromCallable(() -> buildStoreMap(applicationContext, includeFeatured, triggered, nearby));
    }

    /**
     * Converts the obsolete Store entries from StoreLoader into model Store entities keyed by the
     * same name, with id 0 for all. The LinkedHashMap keeps StoreLoader's iteration order.
     */
    public static Map buildStoreMap(Context context, boolean includeFeatured, boolean triggered, boolean nearby) {
        Map<String, Store> stores = StoreLoader.getStoresByName(context, includeFeatured, triggered);
        Map<String, jalmelia.coupon.model.Store> storeMap = new LinkedHashMap<>();
        for (Map.Entry<String, Store> entry : stores.entrySet()) {
            if (includeFeatured && nearby && !entry.getValue().getUrl().startsWith("drawable://")) {
                continue;
            }

            jalmelia.coupon.model.Store entity = new jalmelia.coupon.model.Store(0, entry.getValue().getName(), entry.getValue().getUrl());
            storeMap.put(entry.getKey(), entity);
        }
        return storeMap;
    }

    public static void reportProductClick(Context context) {
        // Without an AppComponentProvider application there is no component to get analytics from,
        // so the click is silently not reported.
        if (!(context.getApplicationContext() instanceof AppComponentProvider)) {
            return;
        }

        AppComponent appComponent = ((AppComponentProvider) context.getApplicationContext()).getAppComponent();
        BillingService billingService = appComponent.getBillingService();
        // The event name splits paid and free users according to BillingService.isPaidUser.
        appComponent.getAnalytics().logEvent(Event.of(billingService.isPaidUser() ? "product_clicked_paid_user" : "product_clicked"));
    }

    /**
     * Schedules one flash every 600 ms, starting immediately: 0, 600, 1200 ms for times=3. Each
     * flash holds the pressed state for 550 ms, leaving a 50 ms gap between flashes. times <= 0
     * posts nothing. new Handler() binds to the calling thread's Looper, so this must run on a
     * Looper thread such as the main thread.
     */
    public static void flashRippleRepeatedly(final View view, final int times) {
        Handler handler = new Handler();
        for (int i = 0; i < times; i++) {
            handler.postDelayed(() -> flashRipple(view), i * 600);
        }
    }

    public static void flashRipple(View view) {
        final Drawable background = view.getBackground();
        // Only ripple backgrounds are flashed. Any other background, or null, is left alone.
        if (background instanceof RippleDrawable) {

            final RippleDrawable rippleDrawable = (RippleDrawable) background;
            // Setting pressed plus enabled starts the ripple animation as if the view were
            // touched.
            rippleDrawable.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});

            // Clears the state after 550 ms so the ripple fades out again.
            new Handler().postDelayed(() -> clearRippleState(rippleDrawable), 550);
        }
    }

    public static void showInfoDialog(Activity activity) {
        CouponCheckDialog.createDialog(activity).show();
    }

    public static void clearRippleState(RippleDrawable rippleDrawable) {
        // An empty state set returns the drawable to its unpressed look.
        rippleDrawable.setState(new int[]{});
    }

    /**
     * Sets one asset typeface on a TextView, or on every TextView inside a ViewGroup tree. A null
     * context, a null view or an empty asset name does nothing.
     */
    public static void applyFont(Context context, View view, String fontAsset) {
        if (context != null && view != null && !TextUtils.isEmpty(fontAsset)) {
            // Typeface.createFromAsset throws if the asset is missing. Each recursive call loads
            // the asset again.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAsset);
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
                return;
            }
            if (!(view instanceof ViewGroup)) {
                return;
            }
            ViewGroup group = (ViewGroup) view;
            // Nested groups are handled by recursion. Leaf views that are not TextViews, such as
            // images, are skipped.
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof ViewGroup) {
                    applyFont(context, child, fontAsset);
                } else if (child instanceof TextView) {
                    ((TextView) child).setTypeface(typeface);
                }
            }
        }
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI makes the settings screen open on this app's details page.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        // NEW_TASK allows launching from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
        }
    }

    /**
     * Returns the asset's lines decoded as UTF-8, without line terminators. On an I/O error it
     * returns what was read so far, which is empty if the asset could not be opened. It never
     * returns null.
     */
    public static List readLinesFromAsset(Context context, String assetName) {
        List<String> lines = new ArrayList<>();
        BufferedReader in = null;
        try {
            InputStream input = context.getAssets().open(assetName);

            in = new BufferedReader(new InputStreamReader(input, "utf-8"));
            String line;
            while ((line = in.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            Logger.logException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }

        return lines;
    }

    public final static boolean areNotificationsAllowed(NotificationManager notificationManager, AppPreferences prefs) {
        boolean areAllowed;

        // The runtime check on notificationManager exists only from API 24. Older versions are
        // treated as allowed, so the preference alone decides there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            areAllowed = notificationManager.areNotificationsEnabled();
        } else {
            areAllowed = true;
        }

        // Both the system setting and the app preference must be true.
        areAllowed = areAllowed && prefs.isEvroRexEnabled();

        return areAllowed;
    }

    /**
     * Opens a Google Maps directions URL to end, with start optional. end must be non-null. Each
     * coordinate pair is URL-encoded, so "40.7,-74.0" becomes "40.7%2C-74.0".
     */
    public static void openDirectionsBetween(LatLng start, LatLng end, Context context) {
        String uri = "";
        try {
            uri = "https://maps.google.com/maps?daddr=" + URLEncoder.encode(end.latitude + "," + end.longitude, "UTF-8");

            if (start != null) {
                uri += "&saddr=" + URLEncoder.encode(start.latitude + "," + start.longitude, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            Logger.logException(e);
        }

        // The URI stays empty only if encoding failed before the first assignment. In that case no
        // activity is started.
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // No ActivityNotFoundException handling here, unlike openAppSettings.
        context.startActivity(intent);
    }

    public static Map getStoreMap(Context context, boolean mergeDeals) {
        // Same as getStoreMapFiltered with triggered=false.
        return getStoreMapFiltered(context, mergeDeals, false);
    }

    public static Map getStoreMapFiltered(Context context, boolean mergeDeals, boolean triggered) {
        // nearby is fixed to false, so mergeDeals only controls whether featured stores are
        // loaded.
        return buildStoreMap(context, mergeDeals, triggered, false);
    }

    public static void showMessageDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setPositiveButton(
                        "Ok, Thanks!",
                        (dialog, which) -> CouponUtils.doNothing(dialog, which)
                )
                .setTitle(title)
                .setMessage(message)
                .create()
                .show();
    }

    /**
     * Adds a calendar reminder only when keyword.title contains a five-character "(a/b)" group;
     * see extractCouponPart. For a title ending in "(03/15)", start is "03" and end is "15", so 2
     * and 15 are passed. Non-numeric parts make parseInt throw, and nothing here catches it.
     */
    public static void scheduleKeywordReminder(final Context context, final Keyword keyword) {
        if (keyword == null) {
            return;
        }

        String start = extractCouponPart(keyword.title, 0);
        String end = extractCouponPart(keyword.title, 1);
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return;
        }

        String title = keyword.keyword.concat(": ").concat(keyword.title);
        String description = keyword.keyword.concat(" reminder from Deal Keeper");
        // The first number is reduced by one before it is passed, while the second is passed
        // unchanged. The keyword string is passed again as the last argument.
        new CalendarReminders(context).addEventInBackground(Integer.parseInt(start) - 1, Integer.parseInt(end), title, description, keyword.keyword);
    }

    /**
     * The note stored with the favorite combines title and dates. For example, title "Pizza",
     * dtStart "3" and dtEnd "7" give "Pizza - (3/7)". The dialog is pre-filled with description,
     * and its callback passes the user's text and two checkbox choices to saveFavoriteAndNotify.
     */
    public static void showAddFavoriteDialog(Context context, String title, String description, String dtStart, String dtEnd) {
        String note = title + " - (" + dtStart + "/" + dtEnd + ")";
        AddFavoriteMaterialDialog dialog = AddFavoriteMaterialDialog.create(context);
        dialog.setNote(description);
        dialog.setCallback((text, createCalendarEvent, createKeyword) ->
                saveFavoriteAndNotify(note, context, dtStart, dtEnd, title, description, text, createCalendarEvent, createKeyword));
        dialog.show();
    }

    /**
     * Inserts or refreshes a keyword row, then either sends the user to settings or confirms the
     * save, depending on whether the timer preference is still "off". The storage part duplicates
     * saveKeyword.
     */
    public static void addKeywordAndNotify(Context context, String keyword) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        boolean isDuplicate = false;

        // Timestamp pattern "dd MMM yyyy HH:mm:ss" in GMT with " GMT" appended. Month names follow
        // the default locale because no locale is given.
        DateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        String reportDate = df.format(System.currentTimeMillis()) + " GMT";

        ContentValues initialValues = new ContentValues();

        initialValues.put("keyword", keyword);
        initialValues.put("timestamp", reportDate);

        // Scans every keyword row. The comparison lower-cases both sides with the default locale,
        // so "Pizza" and "pizza" count as the same keyword.
        Cursor c = KeywordStore.getInstance(context).queryWithOrder("keywords", null, null);
        try {
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    String fetchedKeyword = c.getString(c.getColumnIndex("keyword"));
                    if (fetchedKeyword.toLowerCase(Locale.getDefault()).equals(keyword.toLowerCase(Locale.getDefault()))) {
                        long id = c.getLong(c.getColumnIndex("id"));
                        // On a match, the existing id goes into the values and the row is updated
                        // in place. Its keyword takes the new casing and its timestamp is
                        // refreshed. The scan stops at the first match.
                        initialValues.put("id", id);
                        isDuplicate = true;
                        KeywordStore.getInstance(context).update("keywords", initialValues, String.format(Locale.US, "id=%d", id), null);
                        break;
                    }
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // An insert happens only when no case-insensitive match was found, which keeps one row per
        // keyword.
        if (!isDuplicate) {
            KeywordStore.getInstance(context).insert("keywords", initialValues);
        }

        // A missing preference counts as "off".
        String timerStatus = sharedPref.getString("START_AT_TIME_IN_HOUR", "off");

        if (timerStatus.equals("off")) {
            CouponUtils.showLongToast(context, "Choose a timeframe then tap ACTIVATE to enable " + keyword + " notifications");
            // Opening settings needs an Activity context unless NEW_TASK is set. This passes the
            // caller's context as is.
            context.startActivity(new Intent(context, SettingsActivity.class));
        } else {
            CouponUtils.showLongToast(context, "Reminder notification for " + keyword + " successfully inserted. Visit the options menu to view or make changes");
        }
    }

    public static void showLongToast(Context context, String value) {
        Toast.makeText(context, value, Toast.LENGTH_LONG).show();
    }

    public static void addCalendarEvent(Context context, String dtStart, String dtEnd, String title, String description) {
        // dtStart and dtEnd are passed as strings. ReminderScheduler does the parsing.
        ReminderScheduler.addReminderFromStrings(context, dtStart, dtEnd, title, description);
    }

    public static void addKeyword(String keyword, Context context) {
        // autoReminder=false, so the confirmation toast is shown.
        saveKeyword(keyword, context, false);
    }

    /**
     * Upserts a keyword with the same case-insensitive duplicate check as addKeywordAndNotify:
     * update the first matching row by id, otherwise insert. The toast is suppressed when
     * autoReminder is true, so background callers stay silent.
     */
    public static void saveKeyword(String keyword, Context context, boolean autoReminder) {
        boolean isDuplicate = false;

        DateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        String reportDate = df.format(System.currentTimeMillis()) + " GMT";

        ContentValues initialValues = new ContentValues();

        initialValues.put("keyword", keyword);
        initialValues.put("timestamp", reportDate);

        Cursor c = KeywordStore.getInstance(context).queryWithOrder("keywords", null, null);
        try {
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    String fetchedKeyword = c.getString(c.getColumnIndex("keyword"));
                    if (fetchedKeyword.toLowerCase(Locale.getDefault()).equals(keyword.toLowerCase(Locale.getDefault()))) {
                        long id = c.getLong(c.getColumnIndex("id"));
                        initialValues.put("id", id);
                        isDuplicate = true;
                        KeywordStore.getInstance(context).update("keywords", initialValues, String.format(Locale.US, "id=%d", id), null);
                        break;
                    }
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        if (!isDuplicate) {
            KeywordStore.getInstance(context).insert("keywords", initialValues);
        }

        if (!autoReminder) {
            CouponUtils.showLongToast(context, "Reminder notification for " + keyword + " successfully inserted. Visit the options menu to view or make changes");
        }
    }

    /**
     * Column mapping: "note" receives title1, the text typed in the favorite dialog, and "title"
     * receives note, the composed "title - (start/end)" string. The calendar event and the keyword
     * each use the plain title and are added only when their flag is set.
     */
    public static void saveFavoriteAndNotify(String note, Context context, String dtStart, String dtEnd, String title, String description, String title1, boolean createCalendarEvent, boolean createKeyword) {
        ContentValues values = new ContentValues();
        values.put("note", title1);
        values.put("title", note);

        context.getContentResolver().insert(NotesContract.CONTENT_URI, values);

        if (createCalendarEvent) {
            addCalendarEvent(context, dtStart, dtEnd, title, description);
        }
        if (createKeyword) {
            // The keyword goes through addKeyword, so the user also sees the keyword confirmation
            // toast.
            addKeyword(title, context);
        }
    }

    /**
     * Uses the application window token of the given view, so any view attached to the window
     * works. A null view is ignored.
     */
    public static void hideKeyboard(View currentView) {
        if (currentView == null) {
            return;
        }
        Context context = currentView.getContext();

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder binder = currentView.getApplicationWindowToken();

        imm.hideSoftInputFromWindow(binder, 0);
    }

    public static void toggleKeyboard(View currentView) {
        if (currentView == null) {
            return;
        }
        Context context = currentView.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder binder = currentView.getApplicationWindowToken();
        // Toggle shows the keyboard if hidden and hides it if shown, so the result depends on the
        // current state.
        imm.toggleSoftInputFromWindow(binder, 0, 0);
    }

    /**
     * Inserts a note through the notes content provider. "modified" is written only when a date is
     * given, and its value is epoch milliseconds.
     */
    public static void insertNote(Context context, String title, String note, Date m) {
        ContentValues values = new ContentValues();
        values.put("note", note);
        values.put("title", title);
        if (m != null) {
            values.put("modified", m.getTime());
        }

        context.getContentResolver().insert(NotesContract.CONTENT_URI, values);
    }

    /**
     * True for anything outside the app's own link prefix, including other schemes. data must be
     * non-null.
     */
    public static boolean isNotCouponsLink(String data) {
        if (!data.startsWith("https://dealkeeper.example/")) {
            return true;
        }
        return false;
    }

    /**
     * Routes a link. Empty data or a null context returns. Foreign links always open through
     * AppUtils.openUrl. The app's own http links open in CouponCodeBrowseActivity when the
     * link-handling preference is on and the URL is not a Play Store URL. Everything else falls
     * back to AppUtils.openUrl.
     */
    public static void openLink(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (context == null) {
            return;
        }

        boolean handledLink = false;

        if (isNotCouponsLink(data)) {
            AppUtils.openUrl(context, data);
            return;
        }

        // The http check and the Play Store check only matter for own-prefix links, because
        // foreign links already returned above.
        if (AppPreferences.getInstance(context).isShouldHandleLinks() && data.startsWith("http") && !AppUtils.isPlayStoreUrl(data)) {
            CouponCodeBrowseActivity.launch(context, data, null, null, null);
            handledLink = true;
        }

        if (!handledLink) {
            AppUtils.openUrl(context, data);
        }
    }

    /**
     * Parses a "start/end" pair from couponText and adds a calendar event. The first slash splits
     * it, so "3/7" becomes "03" and "07" after zero-padding to two digits. Text without a slash
     * adds nothing. Any parse failure, such as "abc/7", is caught and logged without a toast.
     */
    public static void addDealToCalendar(Context context, String couponText, String title, String venue) {
        try {
            String startDay = null;
            String endDay = null;

            Pattern pattern = Pattern.compile("(.+?)/(.+$)");
            Matcher matcher = pattern.matcher(couponText);

            if (matcher.find()) {

                DecimalFormat decimalFormat = new DecimalFormat("00");

                startDay = matcher.group(1);

                startDay = decimalFormat.format(Integer.parseInt(startDay));

                endDay = decimalFormat.format(Integer.parseInt(matcher.group(2)));

            }

            if (endDay != null && startDay != null) {

                // Argument order: venue is passed as the event title and title as its description.
                addCalendarEvent(context, startDay, endDay, venue, title);
                CouponUtils.showLongToast(context, venue + " deal successfully added to calendar!");

                Analytics.getInstance().logEvent(
                        new Event.Builder("Calendar_Success")
                                .addParameter("Business_Name", venue)
                                .build()
                );
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Returns the straight-line distance in miles, rounded to one decimal place. The platform
     * writes meters into distance[0]. For example, 2414 m / 1609.344 = 1.49998, times 10 =
     * 14.9998, rounded to 15, giving 1.5.
     */
    public static double distanceMiles(LatLng foundCoords, LatLng currentLocation) {
        float[] distance = new float[10];
        Location.distanceBetween(foundCoords.latitude, foundCoords.longitude, currentLocation.latitude, currentLocation.longitude, distance);
        return Math.round((distance[0] / 1609.344) * 10) / 10d;
    }

    /**
     * A non-null URL from the intent wins over the deal's own URL. deal is only dereferenced when
     * fromIntent is null.
     */
    public static String urlOrDefault(Deal deal, String fromIntent) {
        if (fromIntent != null)
            return fromIntent;
        return deal.getUrl();
    }

    /**
     * The default comes first in the argument order, the reverse of the usual (value, default).
     */
    public static String defaultIfNull(String defaultValue, String value) {
        return value != null ? value : defaultValue;
    }

    public static void removeLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Returns the text of the first clip item, or null when there is no clipboard service, no
     * clip, no items, or non-text content.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            ClipData.Item item = clip.getItemAt(0);
            CharSequence charSequence = item == null ? null : item.getText();
            String currentText = charSequence != null ? charSequence.toString() : null;
            return currentText;
        } else {
            return null;
        }
    }

    /**
     * Copies src to dst by channel transfer. The output stream is opened first, so dst is created
     * or truncated even if src then fails to open. Exceptions propagate to the caller after the
     * channels that were opened are closed.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(dst).getChannel();
            inChannel = new FileInputStream(src).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
        finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    /**
     * Serializes a UserData snapshot (current time, a fixed "android_id" label, the advertising ID
     * and the cached location) and Base64-encodes its UTF-8 bytes. With no cached location, both
     * coordinates are 0.0. The serializer's result is cast to String. Base64.DEFAULT inserts line
     * breaks and ends with a newline. An encoding failure returns "".
     */
    public static String encodeUserData(Context context, AdvertisingIdProvider advertisingIdProvider, ObjectSerializer serializer) {
        long now = System.currentTimeMillis();
        String advertisingId = advertisingIdProvider.getAdvertisingId();
        LatLng latLng = LocationCache.getCachedLatLng(context);
        double latitude = latLng == null ? 0.0 : latLng.latitude;
        double longitude = latLng == null ? 0.0 : latLng.longitude;
        String serialized = (String) serializer.serialize(new UserData(now, "android_id", advertisingId, latitude, longitude));
        try {
            return Base64.encodeToString(serialized.getBytes("utf-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            Logger.logException(e);
            return "";
        }
    }

    public static Uri takeScreenshot(View rootView) {
        try {

            // create bitmap screen capture
            File outputDir = new File(getScreenshotsDir(rootView.getContext()));
            // mkdirs returns false when the directory already exists, so the logged result is
            // informational only.
            Logger.debug(TAG, "takeScreenshotWith() mkdirs result: " + outputDir.mkdirs());
            rootView.setDrawingCacheEnabled(true);
            // Bitmap.createBitmap copies the cache before it is disabled on the next line, because
            // disabling the drawing cache releases it.
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            // Uses a fixed file name, so each capture overwrites the previous screenshot.
            File imageFile = new File(outputDir.getAbsolutePath() + "/screenshot.jpg");

            FileOutputStream outputStream = new FileOutputStream(imageFile);

            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            return getFileUri(imageFile, rootView.getContext());
        } catch (Throwable e) {
            Logger.logException(e);
            return null;
        }
    }

    public static String getScreenshotsDir(Context context) {
        // getExternalFilesDir can return null, in which case this path starts with "null".
        return context.getExternalFilesDir(null) + "/screenshots";
    }

    public static void showLocationSelectDialog(Context context) {
        LocationSelectMaterialDialog dlg = LocationSelectMaterialDialog.createDialog(context);
        // A missing preference is passed to AppUtils.parseLatLng as an empty string.
        String sharedLatLng = PreferenceManager.getDefaultSharedPreferences(context).getString("latlong", "");
        dlg.setLocation(AppUtils.parseLatLng(sharedLatLng));
        dlg.show();
    }

    /**
     * Dumps the current logcat buffer to a file and offers it through a send chooser. The old file
     * is deleted first so the new dump does not mix with stale output.
     */
    public static void exportLogs(Context context) {
        final String logFilePath = context.getExternalFilesDir(null) + "/deal_keeper.txt";

        File logFile = new File(logFilePath);

        if (logFile.exists()) {
            boolean removeResult = logFile.delete();
            Logger.debug(CouponUtils.class.getSimpleName(), "remove logs file result: " + removeResult);
        }

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        try {

            // "-d" makes logcat print the buffer and exit, so the read loop ends. "-v time" adds
            // timestamps to each line.
            Process process = Runtime.getRuntime().exec("logcat -d -v time");
            inputStream = process.getInputStream();
            fileOutputStream = new FileOutputStream(logFile);
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, bytesRead);
            }
            fileOutputStream.flush();
        } catch (IOException e) {
            Logger.logException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }

        // The share is offered even if writing the dump failed, so the attachment may be empty or
        // missing.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Deal Keeper Logs");
        intent.putExtra(Intent.EXTRA_TEXT, "logs attached");
        intent.putExtra(Intent.EXTRA_STREAM, getFileUri(new File(logFilePath), context));
        // The read grant lets the receiving app open the FileProvider Uri on API 24 and above.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("text/plain");

        try {
            context.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException exception) {
            Logger.logException(exception);
        }
    }

    /**
     * Opens Google Maps directions from the newest last known location to distanceMeters, which is
     * appended to daddr as is, without encoding. With no location available from any enabled
     * provider, nothing opens.
     */
    public static void openDirectionsFromLocation(Context context, String distanceMeters) {
        try {

            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            Location myLocation = null;
            // Providers are tried from last to first, and the first one with a non-null last known
            // location wins. A missing permission is logged per provider and the loop moves on.
            for (int i = providers.size() - 1; i >= 0; i--) {
                try {
                    myLocation = locationManager.getLastKnownLocation(providers.get(i));
                } catch (SecurityException e) {
                    Logger.logException(e);
                }
                if (myLocation != null) break;
            }

            if (myLocation != null) {
                double[] startPoint = new double[]{myLocation.getLatitude(), myLocation.getLongitude()};

                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://maps.google.com/maps?saddr=" + startPoint[0] + "," + startPoint[1]
                                + "&daddr=" + distanceMeters)));
            }

        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    public static void openDirectionsTo(Context context, LatLng latLng) {
        if (latLng == null) {
            return;
        }

        // Passes "lat,lng" as the destination, which openDirectionsEncoded URL-encodes.
        openDirectionsEncoded(context, latLng.latitude + "," + latLng.longitude);
    }

    /**
     * Same location lookup as openDirectionsFromLocation, but the destination is URL-encoded
     * before it goes into the maps URL. Any failure, including the start of the activity, is
     * logged and ignored.
     */
    public static void openDirectionsEncoded(Context context, String destination) {
        try {

            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            Location myLocation = null;
            for (int i = providers.size() - 1; i >= 0; i--) {
                try {
                    myLocation = locationManager.getLastKnownLocation(providers.get(i));
                } catch (SecurityException e) {
                    Logger.logException(e);
                }
                if (myLocation != null) break;
            }

            if (myLocation != null) {
                double[] startPoint = new double[]{myLocation.getLatitude(), myLocation.getLongitude()};

                String url = "https://maps.google.com/maps?saddr=" + startPoint[0] + "," + startPoint[1]
                        + "&daddr=" + URLEncoder.encode(destination, "UTF-8");

                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }

        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    public static String bytesToString(byte[] bytes) {
        // new String uses the platform default charset on whatever ByteCodec.process returns.
        String text = new String(ByteCodec.process(bytes));
        return text;
    }

    /**
     * Lower-cases first, then strips every character that is not an ASCII letter or digit. For
     * example, "Ab-C 24" gives "abc24". Null and "" are returned unchanged.
     */
    public static String normalizeAlphanumeric(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }

        value = value.toLowerCase(Locale.getDefault()).replaceAll("[^a-zA-Z0-9]", "");
        return value;
    }

    public static Intent createDealShareIntent(Context context, Deal couponDeal) {
        return createShareChooser(couponDeal.getTitle(), couponDeal.getUrl(), couponDeal.getLargeFallbackPicture(), couponDeal.getMerchantName(), context);
    }

    /**
     * Builds a chooser for an image plus text share. If ImageLoader's disk cache has the image, it
     * is copied into the external files directory with ".jpg" appended, so a FileProvider Uri can
     * be made for it. If the copy fails, the cache file itself is tried.
     */
    public static Intent createShareChooser(String title, String url, String imageUrl, String merchantName, Context context) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        String shareBody = buildShareText(title, url, merchantName, context);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);

        File imgFile = imageUrl == null ? null : ImageLoader.getInstance().getDiskCache().get(imageUrl);
        if (imgFile != null && imgFile.exists()) {
            File destFile = new File(context.getExternalFilesDir(null) + "/" + imgFile.getName() + ".jpg");
            try {
                copyFile(imgFile, destFile);
                imgFile = destFile;
            } catch (IOException e) {
                Logger.logException(e);
            }

            Uri imageUri = null;
            try {
                // FileProvider throws IllegalArgumentException for files outside its configured
                // paths, so failures here are logged and the share goes out without an image.
                imageUri = getFileUri(imgFile, context);
            } catch (Throwable exc) {
                Logger.logExceptionForTag("Utils", exc);
            }

            if (imageUri != null) {
                sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Permission is granted against the inner ACTION_SEND intent, so every app that
                // can receive it can read the image.
                grantUriPermissionToActivities(imageUri, sharingIntent, context);
            }
        }

        return Intent.createChooser(sharingIntent, context.getString(R.string.deal_share_via));
    }

    /**
     * The third argument becomes the chooser title. The subject is added only when it is
     * non-empty.
     */
    public static Intent createTextShareChooser(String description, String subject, String toastText) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, description);
        if (!TextUtils.isEmpty(subject)) {
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        return Intent.createChooser(sharingIntent, toastText);
    }

    /**
     * Returns the plain send intent, not a chooser. The read-grant flag covers a content Uri.
     */
    public static Intent createImageShareIntent(Uri imageUri, String text) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        return sharingIntent;
    }

    /**
     * Uses the hashtag string resource only when the merchant name yields a hashtag. For example,
     * "Joe's Pizza" becomes "#joespizza". A null name, or one with no letters or digits, uses the
     * plain body.
     */
    public static String buildShareText(String title, String url, String merchantName, Context context) {
        String sharedText;
        String hashtag = toHashtag(merchantName);
        if (hashtag != null) {
            sharedText = String.format(context.getString(R.string.deal_share_body_with_hashtag), title, url, hashtag);
        } else {
            sharedText = String.format(context.getString(R.string.deal_share_body), title, url);
        }
        return sharedText;
    }

    public static String buildDealShareText(Deal couponDeal, Context context) {
        return buildShareText(couponDeal.getTitle(), couponDeal.getUrl(), couponDeal.getMerchantName(), context);
    }

    public static void copyToClipboard(Context context, String data) {
        ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is empty. Without a clipboard service the copy is skipped silently.
        if (clipboard != null)
            clipboard.setPrimaryClip(ClipData.newPlainText("", data));
    }

    /**
     * Grants each activity that matches intent a read grant on imageUri, by package name.
     */
    public static void grantUriPermissionToActivities(Uri imageUri, Intent intent, Context context) {
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    public static Uri getFileUri(File file, Context context) {
        Uri result;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            result = Uri.fromFile(file);
        } else {
            result = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        }

        return result;
    }

    public static void openEmailApp(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_APP_EMAIL);
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Logger.logException(exception);
        }
    }

    /**
     * The share chooser always starts. Hashtag extraction and the "shared" toast run only when the
     * deal has a non-empty title.
     */
    public static void shareDeal(final Deal couponDeal, final ProductRepository productRepository, final Context context) {
        Intent sendIntent = createDealShareIntent(context, couponDeal);
        if (!TextUtils.isEmpty(couponDeal.getTitle())) {
            String picks = DealHelper.addHashtags(buildDealShareText(couponDeal, context), context);
            DealHelper.extractTagsAndShow(picks, couponDeal, productRepository, context);
            CouponUtils.showShortToast(context, context.getString(R.string.deal_shared));
        }

        // Starting an activity from a non-Activity context needs NEW_TASK.
        if (!(context instanceof Activity)) {
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(sendIntent);
    }

    public static void showShortToast(Context context, String toastText) {
        Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns part destIndex of a slash-separated group inside the first "(" and first ")". It
     * requires end - start == 6, meaning exactly five characters between them. For "Sale (03/15)",
     * start=5 and end=11 give "03/15", so index 0 is "03" and index 1 is "15". Any other shape, or
     * an index past the parts, gives null. couponText must be non-null.
     */
    public static String extractCouponPart(String couponText, int destIndex) {
        String result = null;

        int start = couponText.indexOf('(');

        int end = couponText.indexOf(')');

        if (start > -1 && end > -1 && end - start == 6) {
            try {
                String[] parts = couponText.substring(start + 1, end).split("/");
                if (parts.length > destIndex) {
                    result = parts[destIndex];
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }

        return result;
    }

    /**
     * Builds a comma-separated "H1:..." to "H7:..." string of digests, each turned to text by
     * bytesToString. MD5 covers the lower-case input, the upper-case input and the part after the
     * first '@'. SHA-256 covers the lower-case and upper-case input. Input without '@' makes
     * split[1] throw. Null or "" is returned unchanged.
     */
    public static String computeEmailHashes(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }

        final String[] split = input.split("@");
        String s = "H1:" + bytesToString(Digests.md5OfText(input.toLowerCase(Locale.getDefault()))) + ",";
        s = s + "H2:" + bytesToString(Digests.md5OfText(input.toUpperCase(Locale.getDefault()))) + ",";
        s = s + "H3:" + bytesToString(Digests.md5OfText(split[1].toLowerCase(Locale.getDefault()))) + ",";
        s = s + "H4:" + bytesToString(Digests.md5OfText(input.toLowerCase(Locale.getDefault()))) + ",";
        s = s + "H5:" + bytesToString(Digests.md5OfText(input.toUpperCase(Locale.getDefault()))) + ",";
        s = s + "H6:" + bytesToString(Digests.sha256OfText(input.toLowerCase(Locale.getDefault()))) + ",";
        s = s + "H7:" + bytesToString(Digests.sha256OfText(input.toUpperCase(Locale.getDefault())));

        return s;
    }

    /**
     * Turns a name into a lower-case hashtag of ASCII letters and digits only, or null when
     * nothing remains. For example, "A&B Shop" gives "#abshop".
     */
    public static String toHashtag(String value) {
        if (value == null) {
            return null;
        }
        value = normalizeKeyword(value);
        value = removeWhitespace(value).toLowerCase(Locale.US);
        if (!TextUtils.isEmpty(value)) {
            value = "#" + value;
        } else {
            value = null;
        }
        return value;
    }

    public static String normalizeKeyword(String keyword) {
        // Runs of non-alphanumerics are removed, which also removes whitespace. The result is
        // lower-cased with a fixed US locale.
        return keyword.replaceAll("[^a-zA-Z0-9]+", "").toLowerCase(Locale.US);
    }

    public static String removeWhitespace(String keyword) {
        return keyword.replaceAll("\\s+", "");
    }

    /**
     * Matches by containment in either direction after lower-casing and removing whitespace, so a
     * partial name matches a longer one, and a longer name matches a shorter one. The first
     * category in enum order that matches wins. An empty name returns null.
     */
    public static Category findCategoryByName(String categoryName) {
        if (TextUtils.isEmpty(categoryName)) {
            return null;
        }

        categoryName = removeWhitespace(categoryName.toLowerCase(Locale.getDefault()));

        for (Category category : Category.values()) {
            String normalizedName = removeWhitespace(category.getName().toLowerCase(Locale.getDefault()));
            if (normalizedName.contains(categoryName) || categoryName.contains(normalizedName)) {
                return category;
            }
        }

        return null;
    }

    public final static void openBarcodeScanner(Context context) {
        try {
            Intent intent = new Intent(context, AddCardScannerActivity.class);
            // Asks the scanner activity to return its result instead of handling the scan itself.
            intent.putExtra("key_return_result", true);
            context.startActivity(intent);
        } catch (Exception ex) {
            CouponUtils.showMessageDialog(
                    context,
                    "Camera is Required",
                    "It appears your device does not feature a camera which is required to optically scan barcodes"
            );
        }
    }

    /**
     * No-op click handler, used by showMessageDialog's button.
     */
    public static void doNothing(DialogInterface dialog, int which) {
    }

    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith("www")) {
            url = "http://" + url;
        }

        Intent callIntent = new Intent(Intent.ACTION_VIEW);
        callIntent.setData(Uri.parse(url));
        try {
            // A missing handler, or any other failure to start, is logged and ignored.
            context.startActivity(callIntent);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }
}
