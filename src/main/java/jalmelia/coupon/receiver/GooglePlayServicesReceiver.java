/*
 * Receiver that reads a Google Play services status code from the intent and, when
 * GoogleApiAvailability returns a resolution PendingIntent for it, fires that intent.
 */
package jalmelia.coupon.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;

public class GooglePlayServicesReceiver extends BroadcastReceiver {
    public GooglePlayServicesReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            int connectionCode = intent.getIntExtra("com.dratelin.connectionCode", -1);
            PendingIntent pendingIntent = GoogleApiAvailability.getInstance().getErrorResolutionPendingIntent(context, connectionCode, 123);

            // Null means no resolution was returned for the code, so nothing is sent; a canceled
            // intent only has its stack trace printed.
            if (pendingIntent != null) {
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
