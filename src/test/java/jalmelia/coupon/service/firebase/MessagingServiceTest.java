/*
 * Tests the push path end to end under Robolectric. deliver builds the FCM intent, resolves the
 * service that the manifest registers for it, runs that service, and then returns every
 * notification the manager holds. Those counts are cumulative within a test, so each test's first
 * delivery must post nothing for its later count of one to mean a single notification. The token
 * test works differently: it listens on OkHttp's java.util.logging logger and counts the log lines
 * that mention the token path.
 */
package jalmelia.coupon.service.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.data.KeywordStore;
import app.settings2.AppPreferences;
import jalmelia.coupon.host.StartedServices;

/**
 * A push (FCM data message, its "default" JSON), delivered as the system delivers it, reaches the
 * service that the manifest names: a daily one is shown while daily notifications are on, a
 * malformed one is not; an hourly one only for a store the user follows.
 */
@RunWith(AppTestRunner.class)
public class MessagingServiceTest {
    /**
     * The application under test. Its package name scopes the push intent, and its package manager
     * finds the service that handles it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resolving by action instead of naming the class also checks the manifest's intent filter. If
     * no service matches, resolveService gives null and the serviceInfo read fails here.
     * startCommand(0, 1) passes flags 0 and start id 1.
     */
    private List<Notification> deliver(String json) throws Exception {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("from", "/topics/store_lakesidebakery").putExtra("default", json);
        ServiceInfo service = app.getPackageManager().resolveService(push, 0).serviceInfo;
        Service running = Robolectric.buildService(Class.forName(service.name).asSubclass(Service.class), push)
                .create().startCommand(0, 1).get();
        // The service may finish after startCommand returns, so this polls up to 100 times at 20
        // ms, about two seconds, for it to stop itself. If it never stops, the loop falls through
        // and the notification check decides the result.
        for (int i = 0; i < 100 && !shadowOf(running).isStoppedBySelf(); i++) Thread.sleep(20);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The app's first start: Firebase's auto-init makes the install's token and hands it to the service,
     * which sends it to the backend (204); the same token again sends nothing.
     */
    @Test
    public void theInstallsTokenReachesTheBackendOnceAtFirstStart() throws Exception {
        // Starts the local backend so the token upload gets a real response to log.
        backend.BackendServer.start();
        List<String> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        java.util.logging.Logger network = java.util.logging.Logger.getLogger(okhttp3.OkHttpClient.class.getName());
        // Keeps only log messages that name the token path. One upload logs a request line and a
        // response line, so one upload gives two entries. The list tolerates concurrent adds
        // because logging runs on the network thread.
        java.util.logging.Handler log = new java.util.logging.Handler() {
            @Override public void publish(java.util.logging.LogRecord record) {
                if (record.getMessage().contains("/devices/token")) sent.add(record.getMessage());
            }
            @Override public void flush() { }
            @Override public void close() { }
        };
        network.addHandler(log);
        try {
            StartedServices.runStarted(); // the service that the start handed the new token to
            // Polls up to 100 times at 50 ms until both lines of the first upload have arrived.
            for (int i = 0; i < 100 && sent.size() < 2; i++) Thread.sleep(50);
            assertEquals(2, sent.size());
            // The second entry is the response line, and it must report status 204.
            assertTrue(sent.get(1), sent.get(1).startsWith("<-- 204 "));

            String token = com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken().getResult();
            // Hands the same token back as a NEW_TOKEN event. No new request may be logged for it.
            Service running = StartedServices.start(new Intent("com.google.firebase.messaging.NEW_TOKEN")
                    .setClassName(app, MessagingService.class.getName()).putExtra("token", token));
            for (int i = 0; i < 100 && !shadowOf(running).isStoppedBySelf(); i++) Thread.sleep(20);
            // Leaves time for any late upload to reach the log before the count is checked again.
            Thread.sleep(500);
            assertEquals(2, sent.size());
        } finally {
            // Removing the handler keeps later network traffic out of the list and stops the
            // shared logger from holding on to it.
            network.removeHandler(log);
        }
    }

    @Test
    public void dailyPushIsShownAndAMalformedOneIsNot() throws Exception {
        // Turns the daily switch on first, because a daily push is shown only while it is on.
        AppPreferences.getInstance(app).setDailyNotificationEnabled(true);
        // A truncated JSON body posts nothing, and the delivery after it still works.
        assertEquals(0, deliver("{\"title\": ").size());
        List<Notification> shown = deliver("{\"title\":\"Weekend deals\",\"message\":\"Up to 50% off shoes\",\"type\":\"daily\",\"sound\":false}");
        assertEquals(1, shown.size());
        assertEquals("Weekend deals", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // Daily pushes are posted on the channel with this id.
        assertEquals("jalmelia.notifications.amazon", shown.get(0).getChannelId());
    }

    @Test
    public void hourlyPushNeedsAFollowedStore() throws Exception {
        String hourly = "{\"title\":\"Fresh bread\",\"message\":\"2 for 1 until noon\",\"type\":\"hourly\",\"sound\":true,\"store\":\"Lakeside Bakery\"}";
        // With no followed keyword matching the push's store field, the hourly push is dropped.
        assertEquals(0, deliver(hourly).size());

        ContentValues followed = new ContentValues();
        followed.put("keyword", "Lakeside Bakery");
        // Following a store means a row in the keywords table whose keyword column holds the store
        // name as the push spells it.
        KeywordStore.getInstance(app).insert("keywords", followed);
        List<Notification> shown = deliver(hourly);
        assertEquals(1, shown.size());
        assertEquals("Fresh bread", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
