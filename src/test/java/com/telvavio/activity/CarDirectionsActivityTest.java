/*
 * Drives the car-locator activity, which finishes once it has acted on its intent's action. With
 * the saved-location action it posts a notification that cannot be cleared; the notification's
 * button re-enters the activity with the show_directions action. That second run opens a Maps
 * directions link and cancels the notification. Without a location in the intent, the activity
 * only finishes.
 */
package com.telvavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The car locator's parked-car notification and its "show directions" button. */
@RunWith(AppTestRunner.class)
public class CarDirectionsActivityTest {

    /**
     * Each launch carries the car's position as a LatLng under extra_key_location, and the
     * button's intent must carry it on for directions to reach 40.75,-73.98.
     */
    static CarDirectionsActivity start(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDirectionsActivity.class)
                .setAction(action).putExtra("extra_key_location", new LatLng(40.75, -73.98));
        return Robolectric.buildActivity(CarDirectionsActivity.class, intent).setup().get();
    }

    @Test
    public void theSavedSpotGivesANotificationWhoseButtonOpensMapsDirections() throws Exception {
        CarDirectionsActivity saved = start("location_saved_notification");
        assertTrue(saved.isFinishing());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 18000, the same id checked after the button press
        // to see it cancelled.
        Notification n = shadowOf(nm).getNotification(18000);
        assertEquals("Car locator", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Show directions", n.actions[0].title.toString());
        // FLAG_NO_CLEAR keeps the user from swiping the notification away, so it stays until the
        // activity removes it.
        assertTrue((n.flags & Notification.FLAG_NO_CLEAR) != 0);

        // the button's intent, as the notification would send it
        Intent button = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        assertEquals("show_directions", button.getAction());
        // Building the activity from the saved intent replays what pressing the button would
        // start.
        CarDirectionsActivity directions = Robolectric.buildActivity(CarDirectionsActivity.class, button).setup().get();
        Intent maps = shadowOf(directions).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // no location of the user known: Maps gets only the destination
        assertEquals("http://maps.google.com/maps?daddr=40.75,-73.98", maps.getDataString());
        // Opening directions also cancels notification 18000.
        assertNull(shadowOf(nm).getNotification(18000));
        assertTrue(directions.isFinishing());
    }

    @Test
    public void withoutACarLocationNothingIsShownOrOpened() {
        CarDirectionsActivity activity = Robolectric.buildActivity(CarDirectionsActivity.class,
                new Intent().setAction("show_directions")).setup().get();
        // Without the location extra no Maps intent is started, and the activity still finishes
        // rather than staying open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
