package jalmelia.coupon.service.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.data.KeywordStore;
import app.settings2.AppPreferences;

/**
 * A push (FCM data message, its "default" JSON) reaches the manifest's messaging service: a daily
 * one is shown while daily notifications are on; an hourly one only for a store the user follows.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> deliver(String json) {
        Bundle extras = new Bundle();
        extras.putString("from", "/topics/store_lakesidebakery");
        extras.putString("default", json);
        Robolectric.buildService(MessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT"))
                .create().get().onMessageReceived(new RemoteMessage(extras));
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void dailyPushIsShown() {
        AppPreferences.getInstance(app).setDailyNotificationEnabled(true);
        List<Notification> shown = deliver("{\"title\":\"Weekend deals\",\"message\":\"Up to 50% off shoes\",\"type\":\"daily\",\"sound\":false}");
        assertEquals(1, shown.size());
        assertEquals("Weekend deals", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("jalmelia.notifications.amazon", shown.get(0).getChannelId());
    }

    @Test
    public void hourlyPushNeedsAFollowedStore() {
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
