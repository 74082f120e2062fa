/*
 * Handles the two buttons of the Bluetooth reminder. It cancels the notification whose ID came in
 * the intent, then either opens the system request to enable Bluetooth or records the current date
 * as the last dismissal.
 */
package jalmelia.coupon.receiver;

import app.settings2.AppPreferences;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

public class ButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The default of 1 means an intent without this extra is treated as Configure, not
        // Dismiss.
        int buttonClicked = intent.getIntExtra("button.clicked", 1);
        int notificationId = intent.getIntExtra("notification.id", 0);

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Dismiss notification.
        notificationManager.cancel(notificationId);

        if (buttonClicked == 1) {
            // Launch system pane to enable bluetooth.
            Intent launchIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } else {
            // This stored date silences the reminder for the next 30 days.
            AppPreferences.getInstance(context).setBluetoothEnableRequest(new Date());
        }
    }
}
