/*
 * Walks BluetoothEnableRequestReceiver and ButtonReceiver through one sequence on a shared
 * notification manager shadow. The last-request date in AppPreferences is the state that decides
 * whether the prompt is posted. The steps depend on order: a dismissal needs a posted prompt, and
 * the Bluetooth state change needs a new prompt to withdraw.
 */
package jalmelia.coupon.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import app.settings2.AppPreferences;

/**
 * The Bluetooth prompt (id 8101): not within 30 days of the last ask or dismissal; "Dismiss" withdraws
 * it and starts the quiet period, "Enable" opens the system screen; Bluetooth turning on withdraws it.
 */
@RunWith(AppTestRunner.class)
public class BluetoothPromptTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void lastAsked(long daysAgo) {
        // daysAgo is a long, so the product is computed in long arithmetic: 31 days is
        // 2,678,400,000 ms, which would overflow an int.
        AppPreferences.getInstance(app).setBluetoothEnableRequest(new Date(System.currentTimeMillis() - daysAgo * 24 * 60 * 60 * 1000));
    }

    @Test
    public void promptDismissEnableAndWithdraw() {
        lastAsked(29);
        new BluetoothEnableRequestReceiver().onReceive(app, new Intent("prompt"));
        // At 29 days the last request still falls within the 30-day window, so nothing is posted.
        assertNull(shadowOf(manager).getNotification(8101));

        lastAsked(31);
        new BluetoothEnableRequestReceiver().onReceive(app, new Intent("prompt"));
        assertNotNull(shadowOf(manager).getNotification(8101));
        // Button index 0 is the dismiss action, and the id extra selects which notification it
        // acts on.
        new ButtonReceiver().onReceive(app, new Intent("dismiss").putExtra("notification.id", 8101).putExtra("button.clicked", 0));
        assertNull(shadowOf(manager).getNotification(8101));
        // The dismissal rewrote the request date, so the same receiver call now finds a recent
        // request.
        new BluetoothEnableRequestReceiver().onReceive(app, new Intent("prompt"));
        assertNull("quiet for 30 days after a dismissal", shadowOf(manager).getNotification(8101));

        // The date is moved back again to reopen the window for the withdraw check.
        lastAsked(31);
        new BluetoothEnableRequestReceiver().onReceive(app, new Intent("prompt"));
        new BluetoothEnableRequestReceiver().onReceive(app, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertNull(shadowOf(manager).getNotification(8101));

        // Button index 1 starts the system's request-enable activity instead of cancelling
        // anything.
        new ButtonReceiver().onReceive(app, new Intent("enable").putExtra("notification.id", 8101).putExtra("button.clicked", 1));
        assertEquals("android.bluetooth.adapter.action.REQUEST_ENABLE", shadowOf(app).getNextStartedActivity().getAction());
    }
}
