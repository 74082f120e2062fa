package jalmelia.coupon.service.firebase;

import static org.junit.Assert.assertEquals;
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

/**
 * A push (FCM data message, its "default" JSON), delivered as the system delivers it, reaches the
 * service that the manifest names: a daily one is shown while daily notifications are on, a
 * malformed one is not; an hourly one only for a store the user follows.
 */
@RunWith(AppTestRunner.class)
public class MessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> deliver(String json) throws Exception {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("from", "/topics/store_lakesidebakery").putExtra("default", json);
        ServiceInfo service = app.getPackageManager().resolveService(push, 0).serviceInfo;
        Service running = Robolectric.buildService(Class.forName(service.name).asSubclass(Service.class), push)
                .create().startCommand(0, 1).get();
        for (int i = 0; i < 100 && !shadowOf(running).isStoppedBySelf(); i++) Thread.sleep(20);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void dailyPushIsShownAndAMalformedOneIsNot() throws Exception {
        AppPreferences.getInstance(app).setDailyNotificationEnabled(true);
        assertEquals(0, deliver("{\"title\": ").size());
        List<Notification> shown = deliver("{\"title\":\"Weekend deals\",\"message\":\"Up to 50% off shoes\",\"type\":\"daily\",\"sound\":false}");
        assertEquals(1, shown.size());
        assertEquals("Weekend deals", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("jalmelia.notifications.amazon", shown.get(0).getChannelId());
    }

    @Test
    public void hourlyPushNeedsAFollowedStore() throws Exception {
        String hourly = "{\"title\":\"Fresh bread\",\"message\":\"2 for 1 until noon\",\"type\":\"hourly\",\"sound\":true,\"store\":\"Lakeside Bakery\"}";
        assertEquals(0, deliver(hourly).size());

        ContentValues followed = new ContentValues();
        followed.put("keyword", "Lakeside Bakery");
        KeywordStore.getInstance(app).insert("keywords", followed);
        List<Notification> shown = deliver(hourly);
        assertEquals(1, shown.size());
        assertEquals("Fresh bread", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
