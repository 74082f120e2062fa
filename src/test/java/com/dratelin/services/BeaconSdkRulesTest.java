/*
 * Checks the beacon SDK's rules one service call at a time rather than through scans. setUp starts
 * the backend, initializes AppPrefs, stores an advertising ID and runs SetupIntentService's
 * onHandleIntent directly, so a config is present. It then clears the recorded service starts, so
 * each test sees only its own. The tests drive BeaconRangingService's filterBeacons and
 * handleBeaconChanges against saved trackers, the enter-beacon upload that can show a campaign
 * notification, error reports, NetworkClient's backoff and DateUtils2's date checks; queued
 * requests are taken one by one with takeNext.
 */
package com.dratelin.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dratelin.data.AppPrefs;
import com.dratelin.model.beacon.BeaconInfo;
import com.dratelin.model.beacon.BeaconTracker;
import com.dratelin.model.commonpayload.CommonPayload;
import com.dratelin.model.commonpayload.Event;
import com.dratelin.queue.EventQueue;
import com.dratelin.queue.EventRequestFactory;
import com.dratelin.util.AppUtils;
import com.dratelin.util.DateUtils2;
import com.dratelin.util.NetworkClient;
import com.dratelin.util.PayloadFactory;

import jalmelia.coupon.host.ShadowBrowserPackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** The rules the beacon SDK's jobs rest on: beacon enters/exits, campaign display, retry delays, dates. */
@RunWith(AppTestRunner.class)
public class BeaconSdkRulesTest {
    /**
     * Tracker and batch keys use this UUID lower-cased followed by _major_minor, for example the
     * lower-cased UUID plus "_100_8".
     */
    static final String MALL = "F7826DA6-4FA2-4E98-8024-BC5B71E0893E";

    Application app;

    @Before
    public void setUp() throws Exception {
        backend.BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        AppPrefs.init(app);
        AppPrefs.saveIdFA(app, new CommonPayload.IdFA("38400000-8cf0-11bd-b23e-10b96e40000d", false));
        // Called directly, not through startCommand, so it runs on the test thread and the config
        // is in place before any test body.
        Robolectric.buildService(SetupIntentService.class).create().get().onHandleIntent(new Intent());
        shadowOf(app).clearStartedServices();
    }

    static BeaconInfo beaconInfo(String uuid, int major, int minor) {
        BeaconInfo info = new BeaconInfo();
        info.setUuid(uuid);
        info.setMajor(major);
        info.setMinor(minor);
        info.setProximity(new BeaconInfo.Proximity());
        return info;
    }

    /**
     * Takes the next queued request and deletes it by id, so the following call gets the one
     * after; null means the queue is empty.
     */
    EventRequestFactory takeNext() {
        EventRequestFactory next = EventQueue.getInstance(app).nextEvent(app);
        if (next != null) {
            EventQueue.getInstance(app).deleteEvent(next.getId());
        }
        return next;
    }

    @Test
    public void aBeaconGoneFromTheBatchExitsANewOneEntersAndOneStillThereIsNotReportedAgain() {
        Map<String, BeaconTracker> tracked = new HashMap<>();
        // Minors 7 and 8 are saved as tracked, as if seen in an earlier batch.
        for (int minor : new int[] {7, 8}) {
            BeaconTracker t = new BeaconTracker();
            t.setBeaconInfo(beaconInfo(MALL, 100, minor));
            tracked.put(MALL.toLowerCase() + "_100_" + minor, t);
        }
        AppPrefs.saveBeaconTrackers(app, tracked);
        BeaconRangingService ranging = Robolectric.buildService(BeaconRangingService.class).create().get();

        Map<String, BeaconInfo> batch = new HashMap<>();
        batch.put(MALL.toLowerCase() + "_100_8", beaconInfo(MALL, 100, 8));
        batch.put(MALL.toLowerCase() + "_100_9", beaconInfo(MALL, 100, 9));
        batch.put("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6_1_2", beaconInfo("2F234454-CF6D-4A0F-ADF2-F4911BA9FFA6", 1, 2));
        // filterBeacons removes in place the beacon whose UUID the config's regions do not
        // contain, leaving the two mall beacons.
        ranging.filterBeacons(batch);
        assertEquals(2, batch.size());
        // Against the saved trackers, minor 7 is missing so it exits, 9 is new so it enters, and 8
        // is in both so it queues nothing.
        ranging.handleBeaconChanges(batch);

        EventRequestFactory exit = takeNext();
        assertEquals("EXIT_BEACON", exit.getEventType());
        assertTrue(exit.getPayload().contains("\"minor\":7"));
        EventRequestFactory enter = takeNext();
        assertEquals("ENTER_BEACON", enter.getEventType());
        assertTrue(enter.getPayload().contains("\"minor\":9"));
        assertEquals(null, takeNext());
        // HashMap key order is unspecified, so the keys go through a TreeSet; the trackers now
        // hold 8 and 9, with 7 removed.
        assertEquals(java.util.Arrays.asList(MALL.toLowerCase() + "_100_8", MALL.toLowerCase() + "_100_9"),
                new java.util.ArrayList<>(new java.util.TreeSet<>(AppPrefs.getBeaconTrackers(app).keySet())));
        // Queuing the events starts EventUploadService.
        assertEquals(EventUploadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withoutRegionsInTheConfigBeaconsAreNotFilteredAndScanningStartsOver() {
        // A config without beacon regions.
        app.getSharedPreferences("com.dratelin.prefs", Context.MODE_PRIVATE).edit().putString("config", "{}").commit();
        BeaconRangingService ranging = Robolectric.buildService(BeaconRangingService.class).create().get();
        Map<String, BeaconInfo> batch = new HashMap<>();
        batch.put("x", beaconInfo("2F234454-CF6D-4A0F-ADF2-F4911BA9FFA6", 1, 2));
        ranging.filterBeacons(batch);
        assertEquals(1, batch.size());
        // With no regions to filter by, the ranging service starts SetupIntentService again.
        assertEquals(SetupIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Queues an enter event for the mall's minor 7 and uploads it at once, the path on which the
     * test expects a campaign notification.
     */
    void enterMallBeacon() {
        AppUtils.sendEvent(app, Event.CodeType.ENTER_BEACON,
                PayloadFactory.createEnterBeaconPayload(AppPrefs.getCommonPayload(app), beaconInfo(MALL, 100, 7)));
        Robolectric.buildService(EventUploadService.class).create().get().uploadPendingEvents();
    }

    @Test
    public void aBackgroundCampaignIsShownOnlyInTheBackgroundOnceADayAndNotWithABrokenLink() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // no app opens the link (no browser): not shown
        ShadowBrowserPackageManager.setInstalled(false);
        enterMallBeacon();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        ShadowBrowserPackageManager.setInstalled(true);
        // the app in front: a background campaign waits
        ActivityController<Activity> front = Robolectric.buildActivity(Activity.class).setup();
        enterMallBeacon();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // Pausing and stopping the only activity puts the app in the background, so the same enter
        // now shows one notification.
        front.pause().stop();
        enterMallBeacon();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertFalse(AppPrefs.getCampaignNotifications(app).containsKey("c-winter-sale"));

        // a VISIT campaign: not again the same day
        nm.cancelAll();
        // The notifications were just cancelled, so any count above zero could only come from a
        // new show.
        enterMallBeacon();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void errorReportsAreSentOnceAndAnUnknownBeaconShowsNothing() {
        AppUtils.reportError(app, "config unreadable");
        AppUtils.sendEvent(app, Event.CodeType.ENTER_BEACON,
                PayloadFactory.createEnterBeaconPayload(AppPrefs.getCommonPayload(app), beaconInfo(MALL, 100, 99)));
        Robolectric.buildService(EventUploadService.class).create().get().uploadPendingEvents();

        // One upload sends both the error report and the enter event, leaving the queue empty.
        assertEquals(null, EventQueue.getInstance(app).nextEvent(app));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        // Minor 99 matches no known beacon, so no notification and no location broadcast follow.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> "com.dratelin.action.location".equals(i.getAction())));
    }

    @Test
    public void retriesWaitLongerEachTimeAndCampaignPeriodsCountFromTheLastShow() {
        // Delays fit 1000 ms doubled for each attempt after the first: 1 gives 1000 and 4 gives
        // 8000, while 0 gives no wait.
        assertEquals(0L, NetworkClient.getBackoffDelay(0));
        assertEquals(1000L, NetworkClient.getBackoffDelay(1));
        assertEquals(8000L, NetworkClient.getBackoffDelay(4));
        // Doubling would give 1024000 ms for attempt 11; the delay is held at 300000, five
        // minutes.
        assertEquals(5 * 60 * 1000L, NetworkClient.getBackoffDelay(11));

        Calendar sixDaysAgo = Calendar.getInstance();
        sixDaysAgo.add(Calendar.DAY_OF_YEAR, -6);
        // Six days ago is within the week; one day more, seven, passes the week but not a month.
        assertFalse(DateUtils2.weekHasPassed(sixDaysAgo.getTime()));
        sixDaysAgo.add(Calendar.DAY_OF_YEAR, -1);
        assertTrue(DateUtils2.weekHasPassed(sixDaysAgo.getTime()));
        assertFalse(DateUtils2.monthHasPassed(sixDaysAgo.getTime()));
        assertTrue(DateUtils2.isToday(new java.util.Date()));
        // An unparseable string gives null rather than an exception.
        assertEquals(null, DateUtils2.parse(new java.text.SimpleDateFormat("yyyyMMdd"), "unknown"));
    }
}
