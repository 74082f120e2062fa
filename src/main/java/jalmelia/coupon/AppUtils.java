package jalmelia.coupon;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.coupons.storage.CouponStore;
import app.data.CouponUtils;
import app.log.BlockedMerchantChecker;
import app.log.Logger;

import jalmelia.coupon.activity.tools.print.PrintActivity;

/**
 * The helpers of the older screens (share, print, nearby deals, carousel, store selection, the
 * watch service) under the names they call. Most are the same helpers that app.data.CouponUtils
 * holds under its newer names, and forward to it; favourites and blocked stores are those of
 * CouponStore.
 */
public final class AppUtils {
    private static final String TAG = "AppUtils";

    /** The package of the Instagram app, whose share screen ShareActivity opens. */
    private static final String INSTAGRAM_PACKAGE = "com.instagram.android";

    private AppUtils() {
    }

    // ------------------------------------------------------------------ device

    /** A phone too old for the main screen: below Android 4.0 (API 14), which gets the old layout. */
    public static boolean isOldPhone() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isInstagramInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(INSTAGRAM_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the app may read the location (fine or coarse). */
    public static boolean canAccessLocation(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void hideKeyboard(View view) {
        CouponUtils.hideKeyboard(view);
    }

    public static void setFont(Context context, View view, String fontAsset) {
        CouponUtils.applyFont(context, view, fontAsset);
    }

    public static void copyToClipboard(Context context, String text) {
        CouponUtils.copyToClipboard(context, text);
    }

    // ------------------------------------------------------------------ text

    /** Miles as a short label ("1 block", "1/2 mi", "1.5 mi"). */
    public static String formatDistance(double miles) {
        return CouponUtils.formatDistance(miles);
    }

    /** Miles between the two points, to one decimal. */
    public static double distanceBetween(LatLng from, LatLng to) {
        return CouponUtils.distanceMiles(from, to);
    }

    /** Seconds left as "d days hh:mm:ss" (the days only when there is at least one). */
    public static String formatTimeLeft(long seconds) {
        long days = seconds / 86400;
        long hours = (seconds % 86400) / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        String time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs);
        if (days <= 0) {
            return time;
        }
        return String.format(Locale.getDefault(), "%d %s %s", days, days == 1 ? "day" : "days", time);
    }

    // ------------------------------------------------------------------ opening things

    public static void openUrl(Context context, String url) {
        CouponUtils.openUrl(context, url);
    }

    /**
     * Directions to the point in the maps app; from a context that is no Activity (the watch
     * service) the maps screen starts in a new task.
     */
    public static void openNavigation(Context context, LatLng destination) {
        CouponUtils.openDirectionsTo(context instanceof Activity ? context : new ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }, destination);
    }

    /**
     * The in-app print of the coupon at url (the last choice of the print options); closing the
     * options screen is the caller's (finishCaller tells whether it goes on).
     */
    public static void openFallback(Activity activity, String url, String title, boolean finishCaller) {
        PrintActivity.start(activity, url, title);
    }

    public static void sendSms(Context context, List<String> recipients, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", recipients)));
        intent.putExtra("sms_body", text);
        start(context, intent);
    }

    public static void sendEmail(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logExceptionForTag(TAG, e);
        }
    }

    // ------------------------------------------------------------------ stores and favourites

    /** The known stores by name (lower-cased); with drawables resolved, for the given deals. */
    public static Map loadStoreMap(Context context, boolean mergeDeals, boolean triggered) {
        return CouponUtils.getStoreMapFiltered(context, mergeDeals, triggered);
    }

    /** The known stores by name (lower-cased), for the blocked-stores screen's logos. */
    public static Map loadBlockedStoreMap(Context context, boolean mergeDeals) {
        return CouponUtils.getStoreMap(context, mergeDeals);
    }

    /** Follows the store: its keyword is saved (silently when autoReminder). */
    public static void addNotification(String merchant, Context context, boolean autoReminder) {
        CouponUtils.saveKeyword(merchant, context, autoReminder);
    }

    public static void removeFavorite(Context context, String storeName, String text) {
        CouponStore.removeFavorite(context, storeName, text);
    }

    /** Tells the open feeds that the store's favourites changed (notify), as a deleted note does. */
    public static void updateFavorite(String storeName, Context context, boolean notify) {
        if (notify) {
            BlockedMerchantChecker.getInstance().onNoteDeleted(storeName);
        }
    }
}
