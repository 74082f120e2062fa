/*
 * Drives the beacon SDK end to end the way the system would. A boot broadcast starts setup, which
 * fetches the config and starts region monitoring; monitoring's scans start ranging and upload,
 * upload posts events and may show a campaign notification, and a tap on it reports a click and
 * opens the link. setUp grants location, turns Bluetooth on and points the beacon simulator at the
 * inRange list, so a test changes what is in range by editing that list. Services are built with
 * Robolectric and driven by startCommand or direct calls, and the main looper is advanced by hand.
 * Started services and queued requests are read off with startedServices and drainQueue.
 */
package com.dratelin.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dratelin.data.AppPrefs;
import com.dratelin.model.BeaconLocationSignal;
import com.dratelin.model.beacon.BeaconTracker;
import com.dratelin.model.commonpayload.CommonPayload;
import com.dratelin.queue.EventQueue;
import com.dratelin.queue.EventRequestFactory;
import com.dratelin.receivers.SubSystemActionsReceiver;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The beacon SDK (com.dratelin) from its setup: config from the server, region monitoring, ranging,
 * event upload with the campaign it brings, the campaign notification's tap, and the system
 * broadcasts that start or postpone scanning. Beacons come from the AltBeacon stand-in's simulator;
 * the advertising ID and the browser that opens the campaign's link are the host's.
 */
@RunWith(AppTestRunner.class)
public class BeaconSdkTest {
    /**
     * Only the mall UUID belongs to a configured region; the foreign one is expected to be
     * filtered out.
     */
    static final String MALL_UUID = "F7826DA6-4FA2-4E98-8024-BC5B71E0893E";
    static final String FOREIGN_UUID = "2F234454-CF6D-4A0F-ADF2-F4911BA9FFA6";

    Application app;
    /**
     * The same list object is returned to the simulator on every scan, so beacons added mid-test
     * show up in the next scan.
     */
    final List<Beacon> inRange = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend.BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // what the Application started at its own start is not this test's
        shadowOf(app).clearStartedServices();
        AppPrefs.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BeaconManager.setBeaconSimulator(() -> inRange);
    }

    /**
     * Ids are passed as strings, major and minor included; the fixed Tx power and data field fill
     * out the advertisement.
     */
    static Beacon beacon(String uuid, int major, int minor, int rssi) {
        return new Beacon.Builder().setId1(uuid).setId2(String.valueOf(major)).setId3(String.valueOf(minor))
                .setRssi(rssi).setTxPower(-59).setDataFields(Arrays.asList(87L)).build();
    }

    Intent nextStartedService() {
        return shadowOf(app).getNextStartedService();
    }

    /** The simple names of the services started since the last look, in order. */
    List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i = nextStartedService(); i != null; i = nextStartedService()) {
            // getShortClassName may start with a dot or hold a full package, so everything up to
            // the last dot is stripped.
            names.add(i.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        }
        return names;
    }

    /** All queued requests, oldest first; the queue is emptied. */
    List<EventRequestFactory> drainQueue() {
        EventQueue queue = EventQueue.getInstance(app);
        List<EventRequestFactory> out = new ArrayList<>();
        for (EventRequestFactory r = queue.nextEvent(app); r != null; r = queue.nextEvent(app)) {
            out.add(r);
            // Deleting each request by id lets nextEvent move on; the loop stops when it returns
            // null.
            queue.deleteEvent(r.getId());
        }
        return out;
    }

    /** The next service started, waiting up to 10 s for a service's worker thread to start it. */
    Intent awaitStartedService() throws InterruptedException {
        Intent next = nextStartedService();
        // 500 tries of 20 ms make up the 10 s, and null comes back if nothing starts in that time.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            next = nextStartedService();
        }
        return next;
    }

    @Test
    public void setupWithoutAnAdvertisingIdShutsDownAndWithoutPermissionDoesNotMonitor() {
        // asked on the main thread, Play services gives no advertising ID; none was cached
        app.getSharedPreferences("com.dratelin.prefs", Context.MODE_PRIVATE).edit().clear().commit();
        SetupIntentService setup = Robolectric.buildService(SetupIntentService.class).create().get();
        setup.onHandleIntent(new Intent());
        // Without an advertising ID, no config is fetched or cached.
        assertNull(AppPrefs.getCachedConfig(app));
        // only the error report goes out
        assertEquals(Arrays.asList("EventUploadService"), startedServices());
        // That single queued request is the error report.
        assertTrue(EventQueue.getInstance(app).nextEvent(app).isSentryEvent());

        // a config fetched today is not fetched again; without location permission nothing is monitored
        AppPrefs.saveIdFA(app, new CommonPayload.IdFA("38400000-8cf0-11bd-b23e-10b96e40000d", false));
        setup.onHandleIntent(new Intent());
        long fetched = AppPrefs.getLastConfigUpdate(app);
        // With an advertising ID, the config is fetched and region monitoring starts.
        assertEquals(Arrays.asList("BeaconMonitoringService"), startedServices());
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setup.onHandleIntent(new Intent());
        // With permission denied, the same-day config is not fetched again, its update time is
        // unchanged, and no service starts.
        assertEquals(fetched, AppPrefs.getLastConfigUpdate(app));
        assertEquals(Arrays.asList(), startedServices());
    }

    @Test
    public void fromBootABeaconOfTheRegionIsReportedAndItsCampaignShownThenOpened() throws Exception {
        // boot: the setup runs on its worker thread with the device's advertising ID and fetches the regions
        new SubSystemActionsReceiver().onReceive(app, new Intent("android.intent.action.BOOT_COMPLETED"));
        Intent setup = nextStartedService();
        assertEquals(SetupIntentService.class.getName(), setup.getComponent().getClassName());
        // startCommand hands the intent to the service's worker thread, so the next start is
        // polled for instead of read at once.
        Robolectric.buildService(SetupIntentService.class, setup).create().startCommand(0, 1);
        assertEquals(BeaconMonitoringService.class.getName(), awaitStartedService().getComponent().getClassName());
        // 36 characters is the length of a hyphenated UUID-form ID.
        assertEquals(36, AppPrefs.getCachedIdFA(app).getId().length());
        assertEquals("riverside-mall", AppPrefs.getConfig(app).getBeaconRegions().get(0).getId());
        assertTrue(AppPrefs.getAuthToken(app).startsWith("upload-"));

        // monitoring: the mall's beacon comes in range
        Robolectric.buildService(BeaconMonitoringService.class).create().startCommand(0, 1);
        // Running the main looper's pending work lets the monitoring service finish starting
        // before beacons appear.
        shadowOf(Looper.getMainLooper()).idle();
        inRange.add(beacon(MALL_UUID.toLowerCase(), 100, 7, -62));
        inRange.add(beacon(FOREIGN_UUID, 1, 2, -70));
        // Six seconds of looper time let a scan see the two beacons; the region enter queues an
        // event, and upload and ranging are started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("EventUploadService", "BeaconRangingService"), startedServices());
        List<EventRequestFactory> events = drainQueue();
        // The oldest request is the region enter, tagged with the region's id.
        assertEquals("ENTER_BEACON_REGION", events.get(0).getEventType());
        assertTrue(events.get(0).getPayload().contains("\"regionId\":\"riverside-mall\""));

        // ranging (from the next scan, 35 s on in background timing; a batch closes after 5 s of the
        // wall clock): only the mall's beacon is entered
        Robolectric.buildService(BeaconRangingService.class).create().startCommand(0, 1);
        // Forty seconds reach the next scan, but the batch it opens has not closed, so no beacon
        // is tracked yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertTrue(AppPrefs.getBeaconTrackers(app).isEmpty());
        // A real sleep is needed because the batch closes on the wall clock, not on looper time.
        Thread.sleep(5100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Map<String, BeaconTracker> tracked = AppPrefs.getBeaconTrackers(app);
        // Only the mall beacon is tracked, since the foreign one was filtered out.
        assertEquals(1, tracked.size());
        assertTrue(tracked.containsKey(MALL_UUID.toLowerCase() + "_100_7"));

        // upload: the enter event is posted, the beacon's running campaign is shown, the place broadcast
        EventUploadService upload = Robolectric.buildService(EventUploadService.class).create().get();
        upload.uploadPendingEvents();
        // The enter event was posted and removed from the queue.
        assertNull(EventQueue.getInstance(app).nextEvent(app));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("20% off at Stride Shoes", shadowOf(shown).getContentTitle().toString());
        // The last broadcast sent is the place signal.
        Intent place = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.dratelin.action.location", place.getAction());
        // The signal links the venue and the beacon's region.
        BeaconLocationSignal signal = (BeaconLocationSignal) place.getSerializableExtra("com.dratelin.beaconLocationSignal");
        assertEquals("Riverside Mall", signal.getVenue().getName());
        assertEquals("riverside-mall", signal.getBeacon().getBeaconRegion().getId());

        // a tap: NotificationService reports it and opens the campaign's link
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Robolectric.buildService(NotificationService.class, tap).create().startCommand(0, 1);
        // The opened activity carries the campaign link as data and the campaign id as an extra.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://deals.example/stride-shoes", opened.getDataString());
        assertEquals("c-shoes-20", opened.getStringExtra("com.dratelin.campaignId"));
        List<EventRequestFactory> clicked = drainQueue();
        assertEquals("NOTIFICATION_CLICKED", clicked.get(0).getEventType());
        assertTrue(clicked.get(0).getPayload().contains("\"campaignId\":\"c-shoes-20\""));
    }

    @Test
    public void withoutANetworkEventsWaitAndTheConnectionReceiverResumesThem() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the upload below cannot send.
        shadowOf(cm).setActiveNetworkInfo(null);
        com.dratelin.util.AppUtils.sendStateEvent(app, com.dratelin.model.commonpayload.Event.CodeType.BLUETOOTH_STATE, BluetoothAdapter.STATE_ON);
        Robolectric.buildService(EventUploadService.class).create().get().uploadPendingEvents();
        // The Bluetooth state event stays queued.
        assertNotNull(EventQueue.getInstance(app).nextEvent(app));
        android.content.ComponentName receiver = new android.content.ComponentName(app, com.dratelin.receivers.ConnectionReceiver.class);
        // The connection receiver is enabled while events wait for a network.
        assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(receiver));

        shadowOf(cm).setActiveNetworkInfo(network);
        // Discards the starts recorded so far, so the next list shows only the receiver's.
        startedServices();
        new com.dratelin.receivers.ConnectionReceiver().onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Once connected, the receiver disables itself and starts setup and upload again.
        assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(receiver));
        assertEquals(Arrays.asList("SetupIntentService", "EventUploadService"), startedServices());
    }

    @Test
    public void bluetoothChangesStartOrPostponeScanningAndAreReported() {
        SubSystemActionsReceiver receiver = new SubSystemActionsReceiver();
        receiver.onReceive(app, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // With Bluetooth off, the state event goes out and ranging is stopped.
        assertEquals(Arrays.asList("EventUploadService"), startedServices());
        assertEquals(BeaconRangingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        List<EventRequestFactory> events = drainQueue();
        assertEquals("BLUETOOTH_STATE", events.get(0).getEventType());
        assertTrue(events.get(0).getPayload().contains("\"state\":" + BluetoothAdapter.STATE_OFF));

        receiver.onReceive(app, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // With Bluetooth on, the event is uploaded and setup starts again.
        assertEquals(Arrays.asList("EventUploadService", "SetupIntentService"), startedServices());

        receiver.onReceive(app, new Intent("android.intent.action.BOOT_COMPLETED"));
        assertEquals(Arrays.asList("SetupIntentService"), startedServices());
        // Boot starts setup and schedules an alarm.
        assertNotNull(shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
