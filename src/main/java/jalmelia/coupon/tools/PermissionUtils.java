package jalmelia.coupon.tools;

import android.content.Context;

/**
 * Runtime permission checks of the phone's services, over app.log.PermissionUtils.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** Whether the app may read the location (coarse or fine). */
    public static boolean hasLocationPermission(Context context) {
        return app.log.PermissionUtils.hasAnyPermission(context, app.log.PermissionUtils.PermissionGroups.getLocationPermissions());
    }
}
