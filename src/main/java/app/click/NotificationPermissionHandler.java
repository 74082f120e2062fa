/*
 * Turns notification reminders on, then either confirms with a toast when notifications are
 * already allowed or shows an explanation dialog whose positive button opens the app settings.
 * Preferences and the NotificationManager come in through the constructor, and the check uses
 * both. Builder holds no state.
 */
package app.click;

import app.settings2.AppPreferences;
import app.data.CouponUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.Toast;

import jalmelia.coupon.R;
import jalmelia.coupon.dialog.material.PermissionRequestMaterialDialog;

public final class NotificationPermissionHandler {

    public static final Builder BUILDER = new Builder();

    public final AppPreferences settingsProvider;
    public final NotificationManager notificationManager;

    public NotificationPermissionHandler(
        AppPreferences settingsProvider,
        NotificationManager notificationManager) {

        this.settingsProvider = settingsProvider;
        this.notificationManager = notificationManager;
    }

    public final void requestPermission(Context context) {
        // The preference is stored as enabled before the check, so it stays enabled even if the
        // user later picks "later" or cancels the dialog.
        settingsProvider.setNotificationRemindersEnabled(true);

        if (CouponUtils.areNotificationsAllowed(notificationManager, settingsProvider)) {
            Toast.makeText(
                context,
                R.string.start_notifications_toast,
                Toast.LENGTH_LONG
            ).show();
        } else {
            // The dialog can be cancelled, and the negative button has no handler, so dismissing
            // it only closes the dialog without opening settings.
            PermissionRequestMaterialDialog.createBuilder(context)
                .setAnimationRes(2131886124)
                .setMessageRes(R.string.request_notification_permission_dialog_explanation_content)
                .cancelable(true)
                .iconRes(R.drawable.ic_stat_announcement)
                .positiveText(R.string.request_notification_permission_dialog_request)
                .negativeText(R.string.request_notification_permission_dialog_later)
                .onPositive((dialog, button) -> onPermissionRequestConfirmed(context, dialog, button))
                .build()
                .show();
        }
    }

    /**
     * Only the context is used; it opens the system settings screen for the app through
     * CouponUtils.
     */
    private static void onPermissionRequestConfirmed(
        Context context,
        MaterialDialog dialog,
        DialogAction button) {

        CouponUtils.openAppSettings(context);
    }

    public static final class Builder {
    }
}
