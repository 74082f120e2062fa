/*
 * Drives LocationUpdatesService the way the platform would, through intents handled on the test
 * thread, and reads the outcome from the shadowed NotificationManager. The deals test first fills
 * the places cache by running every scheduled alarm intent that carries "cache_update" through
 * CacheUpdateService. It then hands the service a location fix and follows the notification's
 * ignore action into IgnoreLocationDialogActivity. The car locator test instead prepares the GPS
 * provider's last known location and lets the service read it. Both tests share the fix() and
 * handle() helpers and the app and nm fields.
 */
package com.telvavio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.telvavio.activity.IgnoreLocationDialogActivity;
import com.telvavio.location.LocationClient;
import com.telvavio.ui.IgnoreLocationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The location updates service: "deals nearby" for a fix near the places of the cache that the app's
 * start refreshes, until the user ignores the place; and the car locator's parking reminder.
 */
@RunWith(AppTestRunner.class)
public class LocationUpdatesServiceTest {
    /**
     * The Robolectric application; tests read its system services and build every intent against
     * it.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both tests look up posted notifications here by id: 17098 for nearby deals and 17099 for the
     * car locator.
     */
    final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Builds a GPS fix at fixed coordinates, stamped with the current time so it counts as recent.
     * Only the accuracy in metres varies: 30 for the deals test and 5 for the car locator test.
     */
    static Location fix(float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.7580);
        location.setLongitude(-73.9855);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Creates the service bound to the intent and calls onHandleIntent directly. The work
     * therefore finishes on the test thread before the next assertion, without going through
     * startCommand.
     */
    static void handle(Intent intent) {
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class, intent).create().get();
        service.onHandleIntent(intent);
    }

    @Test
    public void aFixNearAPlaceWithDealsNotifiesItsDealsUntilItIsIgnored() throws Exception {
        // The backend server must be running before the cache refresh below, because that refresh
        // fetches the places from it.
        backend.BackendServer.start();
        // Each alarm the app has scheduled so far is inspected, and only refresh intents marked
        // with "cache_update" are run. Without this loop the places cache is empty and no deals
        // notification is posted.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent refresh = shadowOf(alarm.operation).getSavedIntent();
            if (refresh.hasExtra("cache_update")) Robolectric.buildService(CacheUpdateService.class, refresh).create().get().onHandleIntent(refresh);
        }
        // The fix travels under the location extra key that the service reads for the "load_deals"
        // action.
        Intent atTheMall = new Intent(app, LocationUpdatesService.class).setAction("load_deals")
                .putExtra("com.google.android.location.LOCATION", fix(30));
        handle(atTheMall);

        // A NullPointerException here means the service posted no deals notification for the fix.
        Notification n = shadowOf(nm).getNotification(17098);
        String title = n.extras.getString(Notification.EXTRA_TITLE);
        // the bakery has no deals, the nameless store no name; Harbor Plaza is too far
        assertTrue(title, title.equals("Riverside Mall has deals for you") || title.equals("Shoe Corner has deals for you"));
        // The first action of the notification is the ignore action, and its PendingIntent is
        // followed next.
        assertEquals("Ignore location", n.actions[0].title.toString());

        // setup() drives the activity through its lifecycle, so the dialog fragment has been added
        // by the time it is looked up by TAG.
        IgnoreLocationDialogActivity ignore = Robolectric.buildActivity(IgnoreLocationDialogActivity.class,
                shadowOf(n.actions[0].actionIntent).getSavedIntent()).setup().get();
        DialogFragment ask = (DialogFragment) ignore.getSupportFragmentManager().findFragmentByTag(IgnoreLocationDialog.TAG);
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the positive click posts to the main looper, so the ignore is stored
        // and the activity finishes before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(ignore.isFinishing());
        // Handling the same fix again must now pick a different place. A missing notification
        // would fail on the null lookup instead.
        handle(atTheMall);
        assertNotEquals(title, shadowOf(nm).getNotification(17098).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theCarLocatorRemembersTheSpotOfAnAccurateFix() {
        // Without the fine location permission the service would get no last known location to
        // read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The manager is taken from the LocationClient singleton so the shadowed provider state
        // reaches the service.
        LocationManager manager = LocationClient.getInstance(app).getLocationManager();
        // The provider must be enabled and hold a 5 m fix; the test expects a fix that accurate to
        // be remembered.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(5));

        handle(new Intent(app, LocationUpdatesService.class).setAction("car_locator"));
        // The car locator's notification is posted through the main looper, so the looper is idled
        // before reading it.
        ShadowLooper.idleMainLooper();

        Notification n = shadowOf(nm).getNotification(17099);
        assertEquals("Car locator", n.extras.getString(Notification.EXTRA_TITLE));
        // The content intent is expected to start CarLocatorServiceV2.
        Intent start = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CarLocatorServiceV2.class.getName(), start.getComponent().getClassName());
    }
}
