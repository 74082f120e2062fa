/*
 * Reacts to two kinds of broadcast: a Bluetooth adapter state change removes the enable-Bluetooth
 * reminder once the adapter is on or coming up, and any other broadcast posts that reminder unless
 * the user dismissed it within the last 30 days. The reminder carries Dismiss and Configure
 * buttons that both broadcast to ButtonReceiver with notification ID 8101, the same ID this
 * receiver cancels and posts under. ButtonReceiver writes the dismissal date into AppPreferences,
 * and the 30-day check here reads it back.
 */
package jalmelia.coupon.receiver;

import app.keywords.AppUtils;

import app.settings2.AppPreferences;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.util.Date;

import jalmelia.coupon.R;

public class BluetoothEnableRequestReceiver extends BroadcastReceiver {

    /**
     * The builder and the channel created on API 26 and later both use this ID, so the
     * notification is posted into that channel.
     */
    private static final String CHANNEL_ID = "bluetooth_enable_request";

    @Override
    public void onReceive(Context context, Intent intent) {

        // State-change broadcasts are handled inside this block and return at its end, so they
        // never post the reminder.
        if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            if (intent.hasExtra(BluetoothAdapter.EXTRA_STATE)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (state == BluetoothAdapter.STATE_CONNECTED
                        || state == BluetoothAdapter.STATE_CONNECTING
                        || state == BluetoothAdapter.STATE_ON
                        || state == BluetoothAdapter.STATE_TURNING_ON) {
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // 8101 is the ID that notify uses below, so turning the adapter on removes a
                    // reminder that is still showing.
                    manager.cancel(8101);
                }
            }
            return;
        }

        Date lastBluetoothEnableRequest = AppPreferences.getInstance(context).getBluetoothEnableRequest();
        // 30L keeps the product in long arithmetic: 30 days is 2,592,000,000 ms, which is above
        // Integer.MAX_VALUE (2,147,483,647), so an int product would overflow. A dismissal 10 days
        // ago gives a difference below the limit and suppresses the reminder; with no stored date
        // the reminder is always posted.
        if (lastBluetoothEnableRequest != null &&
                (new Date().getTime() - lastBluetoothEnableRequest.getTime() < 30L * 24 * 60 * 60 * 1000)) {
            return;
        }

        // Set up 'Dismiss' action for the notification.
        Intent dismissIntent = new Intent(context, ButtonReceiver.class);
        // Both PendingIntents use request code 0. Their different actions ("dismiss" and "enable")
        // make the intents unequal, so FLAG_UPDATE_CURRENT keeps two separate PendingIntents
        // instead of one overwriting the other.
        dismissIntent.setAction("dismiss");
        dismissIntent.putExtra("notification.id", 8101);
        // ButtonReceiver treats 0 as Dismiss and records the date that the 30-day check reads.
        dismissIntent.putExtra("button.clicked", 0);
        PendingIntent dismissPendingIntent =
                PendingIntent.getBroadcast(context, 0, dismissIntent, AppUtils.immutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

        // Set up 'Configure' action for the notification.
        Intent configureIntent = new Intent(context, ButtonReceiver.class);
        configureIntent.setAction("enable");
        configureIntent.putExtra("notification.id", 8101);
        configureIntent.putExtra("button.clicked", 1);
        // This PendingIntent also becomes the content tap action, so tapping the notification body
        // acts like pressing Configure.
        PendingIntent configurePendingIntent =
                PendingIntent.getBroadcast(context, 0, configureIntent, AppUtils.immutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

        // Build the notification: title, text, small icon, tap action, auto-cancel and the two buttons.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.bluetooth_enable_notification_title))
                .setContentText(context.getString(R.string.bluetooth_enable_notification_message))
                .setSmallIcon(R.drawable.ic_stat_notify_white_24dp)
                .setContentIntent(configurePendingIntent)
                .setAutoCancel(true)
                .addAction(R.drawable.ic_accept, "Dismiss", dismissPendingIntent)
                .addAction(R.drawable.ic_settings_24dp, "Configure", configurePendingIntent);

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later a notification needs an existing channel; repeating this call
            // with the same ID does not create a second channel.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Bluetooth", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Notify the notification manager to place the notification in the notification bar.
        notificationManager.notify(8101, notification);
    }

}
