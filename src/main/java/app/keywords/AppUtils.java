/*
 * Gathers static helpers that each stand alone: opening links, mail, store and settings screens,
 * reading version, device and network state, cancelling the daily-notification alarm, parsing a
 * saved location and writing or deleting files. Every screen-opening helper goes through the
 * private start, which adds FLAG_ACTIVITY_NEW_TASK when the Context is not an Activity. Failures
 * are mostly logged through Logger and turned into a quiet return, an empty string or null, except
 * readFile and writeTextToFileAsync, which pass their IOException on.
 */
package app.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import app.log.Logger;
import app.settings2.AppPreferences;

import rx.Observable;

/**
 * App-wide helpers: intents (links, mail, store pages, settings), pending-intent flags, device and
 * version strings, network state and small file helpers.
 */
public abstract class AppUtils {
    /**
     * Tag given to Logger.logException by openUrl, saveJson and writeTextToFile2.
     */
    private static final String TAG = "AppUtils";

    /** The daily-notification service, whose alarm clearReminders cancels. */
    private static final String DAILY_NOTIFICATION_SERVICE = "jalmelia.coupon.service.DailyNotificationService";

    /** Adds FLAG_IMMUTABLE where the platform has it (API 23 and up). */
    public static int immutableFlag(int flags) {
        // E.g. FLAG_NO_CREATE on API 23 or later becomes FLAG_NO_CREATE | FLAG_IMMUTABLE; below 23
        // the flags come back unchanged because the flag does not exist there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    public static void openUrl(Context context, String url) {
        // A null or empty url returns before Uri.parse, so nothing is started.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the link, the failure is logged rather than thrown to
            // the caller.
            Logger.logException(TAG, "no app opens " + url, e);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void sendEmail(Context context, List<String> recipients, String subject, String body) {
        // ACTION_SENDTO with mailto: data limits the choice to mail apps; recipients must be
        // non-null, since they are turned into the EXTRA_EMAIL array.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, recipients.toArray(new String[0]));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(context, Intent.createChooser(intent, subject));
    }

    /** True for a non-empty string of digits only. */
    public static boolean isNumeric(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Character.isDigit also accepts digits of other scripts, not only ASCII 0 to 9.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String readFile(String path) throws IOException {
        // Reads the whole file into memory and decodes it as UTF-8; an IOException reaches the
        // caller.
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    /** Opens the store page where the subscription that removes the ads is managed. */
    public static void openRemoveAds(Activity activity) {
        openUrl(activity, "https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName());
    }

    public static void openPlayStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            // No app handles the market: scheme, so the store's web page is opened instead;
            // openUrl logs if that fails too.
            openUrl(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        }
    }

    public static boolean isPlayStoreUrl(String url) {
        return url != null && (url.startsWith("market://") || url.contains("play.google.com/store"));
    }

    public static void openNotificationSettings(Context context) {
        Intent intent;
        // API 26 and up has a page for the app's notification settings; older versions fall back
        // to the app's details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        start(context, intent);
    }

    /** The version name, or an empty string when the package can't be read. */
    public static String getVersionInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be null, so it is mapped to "" like a missing package.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
            return "";
        }
    }

    /** Manufacturer and model, e.g. "Google Pixel 7"; the model alone when it already names the maker. */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // E.g. "Google" and "Pixel 7" give "Google Pixel 7", but "samsung" and "Samsung SM-X" give
        // the model alone; an empty manufacturer matches every model, so only the model is
        // returned.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /** The text put under a support e-mail: app version, device and Android version. */
    public static String buildDeviceInfo(Context context) {
        // The leading blank lines and dashes keep the details apart from what the user types above
        // them.
        return "\n\n-----\nApp version: " + getVersionInfo(context)
                + "\nDevice: " + getDeviceName()
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static String getDeviceInfo(Context context) {
        return buildDeviceInfo(context);
    }

    /** App version, platform and device as request parameters. */
    public static String buildRequestParams(Context context) {
        // Uri.encode escapes spaces and separators, e.g. "Google Pixel 7" becomes
        // "Google%20Pixel%207", so the values cannot break the parameter string.
        return "app_version=" + Uri.encode(getVersionInfo(context))
                + "&os=android&os_version=" + Build.VERSION.SDK_INT
                + "&device=" + Uri.encode(getDeviceName());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    /** Counts this launch. */
    public static void trackLaunch(Context context) {
        AppPreferences.getInstance(context).incrementLaunchCounter();
    }

    /** Cancels the pending daily-notification check. */
    public static void clearReminders(Context context) {
        Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(), DAILY_NOTIFICATION_SERVICE));
        // FLAG_NO_CREATE returns only a PendingIntent already made for this component with request
        // code 0, else null, so nothing is created just to be cancelled.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, immutableFlag(PendingIntent.FLAG_NO_CREATE));
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent after the alarm means a later FLAG_NO_CREATE lookup
            // finds none.
            pendingIntent.cancel();
        }
    }

    /** Parses "lat=<latitude>&lng=<longitude>", the form the location is saved in; null otherwise. */
    public static LatLng parseLatLng(String text) {
        // The text must start with "lat=" and hold "&lng="; anything else gives null before
        // parsing.
        if (TextUtils.isEmpty(text) || !text.startsWith("lat=") || text.indexOf("&lng=") < 0) {
            return null;
        }
        try {
            // E.g. "lat=40.7&lng=-74.0": the first '&' sits at 8, so substring(4, 8) is "40.7",
            // and "&lng=" at 8 plus 5 starts the longitude "-74.0" at 13.
            double lat = Double.parseDouble(text.substring(4, text.indexOf('&')));
            double lng = Double.parseDouble(text.substring(text.indexOf("&lng=") + 5));
            return new LatLng(lat, lng);
        } catch (NumberFormatException e) {
            // Non-numeric parts, e.g. "lat=abc&lng=1", give null instead of throwing.
            return null;
        }
    }

    /** Writes the JSON into the cache folder under fileName; null when it can't be written. */
    public static File saveJson(String json, String fileName, Context context) {
        // A file of the same name in the cache folder is overwritten, as FileOutputStream
        // truncates it.
        File file = new File(context.getCacheDir(), fileName);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(json);
            return file;
        } catch (IOException e) {
            Logger.logException(TAG, "saveJson", e);
            return null;
        }
    }

    /** Writes the text to the path when subscribed and emits the file. */
    public static Observable<File> writeTextToFileAsync(String content, String path) {
        // fromCallable defers the write until subscription and sends an IOException to onError;
        // the parent folder is made first so the stream can open.
        return Observable.fromCallable(() -> {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                writer.write(content);
            }
            return file;
        });
    }

    /** Writes the text to the path now, making its folder if needed; a failed write is logged. */
    public static void writeTextToFile2(String content, String path) {
        // Runs on the caller's thread, unlike writeTextToFileAsync, and swallows the IOException
        // after logging it.
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(content);
        } catch (IOException e) {
            Logger.logException(TAG, "writeTextToFile2", e);
        }
    }

    /** Deletes the file, or the folder with all that it holds. */
    public static void removeRecursive2(File file) {
        // listFiles gives null for a plain file, which is then deleted at once; a folder's
        // children go first because delete only removes an empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                removeRecursive2(child);
            }
        }
        file.delete();
    }

    private static void start(Context context, Intent intent) {
        // A Context that is not an Activity has no task to start into, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK or it throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
