/*
 * Static helpers to check and request runtime permissions, using fixed permission arrays in
 * PermissionGroups. Every check goes through hasPermission, which compares
 * ContextCompat.checkSelfPermission with 0. hasAnyPermission and hasAllPermissions apply it across
 * an array, and each named has* method just picks the array. Requests go through ActivityCompat
 * for activities or Fragment.requestPermissions for fragments, and the result returns to that
 * caller's permission callback under the given callbackId. The location request methods skip the
 * request when already granted; the other request methods always ask. Rationale checks and
 * openAppSettings cover the case where the user has denied.
 */
package app.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public abstract class PermissionUtils {

    public abstract static class PermissionGroups {
        public static final String[] CALENDAR_PERMISSIONS = {"android.permission.WRITE_CALENDAR"};
        public static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        /**
         * The account group also holds WRITE_CALENDAR, so hasAccountPermissions needs both it and
         * GET_ACCOUNTS, and an account request also asks for calendar access.
         */
        public static final String[] ACCOUNT_PERMISSIONS = {"android.permission.GET_ACCOUNTS", "android.permission.WRITE_CALENDAR"};

        /**
         * Returns the shared static array itself, not a copy.
         */
        public static String[] getLocationPermissions() {
            return LOCATION_PERMISSIONS;
        }

        public static String[] getAccountPermissions() {
            return ACCOUNT_PERMISSIONS;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED. Any other result, such as -1 for denied, counts
        // as not granted.
        return ContextCompat.checkSelfPermission(context, permission) == 0;
    }

    /**
     * Stops at the first granted entry. An empty array gives false.
     */
    public static boolean hasAnyPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (hasPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first missing entry. An empty array gives true. With only coarse location
     * granted, hasAnyPermission on the location group is true but this is false.
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasLocationPermission(Context context) {
        return hasLocationPermissions(context);
    }

    public static boolean hasLocationPermissions(Context context) {
        // Needs both coarse and fine location, so an approximate-only grant returns false here.
        return hasAllPermissions(context, PermissionGroups.getLocationPermissions());
    }

    /**
     * Location at all times: before Android 10 the location permissions cover it, from Android 10
     * on ACCESS_BACKGROUND_LOCATION must be granted as well.
     */
    public static boolean hasBackgroundLocationPermission(Context context) {
        return hasLocationPermissions(context) && (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q
                || hasPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION"));
    }

    public static boolean hasCalendarPermission(Context context) {
        return hasAllPermissions(context, PermissionGroups.CALENDAR_PERMISSIONS);
    }

    public static boolean hasStoragePermissions(Context context) {
        return hasAllPermissions(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
    }

    public static boolean hasAccountPermissions(Context context) {
        return hasAllPermissions(context, PermissionGroups.getAccountPermissions());
    }

    public static void requestAccountPermissionsFromFragment(Fragment fragment, int callbackId) {
        requestPermissionsFromFragment(fragment, PermissionGroups.getAccountPermissions(), callbackId);
    }

    public static void requestAccountPermissions(Activity activity, int callbackId) {
        requestPermissions(activity, PermissionGroups.getAccountPermissions(), callbackId);
    }

    public static void requestLocationPermissionsFromFragment(Fragment fragment, int callbackId) {
        if (!hasLocationPermissions(fragment.getContext())) {
            requestPermissionsFromFragment(fragment, PermissionGroups.getLocationPermissions(), callbackId);
        }
    }

    public static void requestLocationPermissions(Activity activity, int callbackId) {
        if (!hasLocationPermissions(activity)) {
            requestPermissions(activity, PermissionGroups.getLocationPermissions(), callbackId);
        }
    }

    public static void requestCalendarPermission(Activity activity, int callbackId) {
        // Unlike the location helpers, the calendar and storage requests do not check for an
        // existing grant first.
        ActivityCompat.requestPermissions(activity, PermissionGroups.CALENDAR_PERMISSIONS, callbackId);
    }

    public static void requestStoragePermissions(Activity activity, int callbackId) {
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, callbackId);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int callbackId) {
        ActivityCompat.requestPermissions(activity, permissions, callbackId);
    }

    public static void requestPermissionsFromFragment(Fragment activity, String[] permissions, int callbackId) {
        // Despite the parameter name this is a Fragment. The result goes to the fragment's
        // onRequestPermissionsResult, not the host activity's.
        activity.requestPermissions(permissions, callbackId);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * True as soon as any one permission wants a rationale. Called with no permissions it returns
     * false.
     */
    public static boolean shouldShowAnyRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (shouldShowRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void openAppSettings(Context context) {
        // A "package:" URI opens this app's own system details page. The NEW_TASK flag lets a
        // non-Activity context start it.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.getPackageName()));
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Never returns false. A missing permission throws a SecurityException with no message, so
     * callers use this as a guard before protected work.
     */
    public static boolean enforcePermission(String permission, Context context) {
        if (ContextCompat.checkSelfPermission(context, permission) != 0) {
            throw new SecurityException();
        }
        return true;
    }
}
