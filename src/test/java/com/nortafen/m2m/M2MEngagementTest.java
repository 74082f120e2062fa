package com.nortafen.m2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nortafen.m2m.internal.M2MWebView;
import com.nortafen.m2m.internal.M2MWebViewActivity;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2MSvcConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The M2M SDK's engagement screen and push actions, from M2MBeaconMonitor's start. */
@RunWith(AppTestRunner.class)
public class M2MEngagementTest {
    /**
     * Each listener callback appends a tag, so the list shows both which callbacks fired and in
     * what order.
     */
    final List<String> heard = new ArrayList<>();
    final M2MListener listener = new M2MListener() {
        @Override public void engagementReceived() { heard.add("received"); }
        @Override public void engagementShowing() { heard.add("showing"); }
        @Override public void engagementDismissed() { heard.add("dismissed"); }
        @Override public void onError(JSONObject error) { heard.add("error"); }
    };

    @Test
    public void engagementIsLaunchedPreloadedShownAndDismissedByThePageEvents() {
        Application app = RuntimeEnvironment.getApplication();
        M2MBeaconMonitor.init(app, "publisher-key");
        M2MBeaconMonitor.setListener(listener);
        // This payload string is what the page later receives, unchanged, inside preload(...).
        State.instance().setPayload("{\"engagement\":7}");

        // launched from the activity in front
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        M2MWebViewActivity.launch(app);
        // Idling lets any launch the SDK posted to the main thread run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(host).getNextStartedActivity();
        assertEquals(M2MWebViewActivity.class.getName(), launch.getComponent().getClassName());

        // The screen is built from the exact launch intent, so whatever the SDK put in it reaches
        // the activity.
        ActivityController<M2MWebViewActivity> controller = Robolectric.buildActivity(M2MWebViewActivity.class, launch).setup();
        M2MWebViewActivity screen = controller.get();
        M2MWebView webView = M2MWebView.getInstance(screen);
        // The view tied to this screen first loads the default URL from the service config.
        assertEquals(M2MSvcConfig.DEFAULT_WEBVIEW_URL, shadowOf(webView).getLastLoadedUrl());

        // the page is loaded: the payload is preloaded
        webView.getClient().onPageFinished(webView, M2MSvcConfig.DEFAULT_WEBVIEW_URL);
        shadowOf(Looper.getMainLooper()).idle();
        // The payload is placed into the call as it stands, with no extra quoting, because it is
        // already JSON.
        assertEquals("javascript:preload({\"engagement\":7})", shadowOf(webView).getLastLoadedUrl());

        // preloaded: it is shown
        assertTrue(webView.getClient().shouldOverrideUrlLoading(webView, "m2m://interstitial/didFinishPreload"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:prepareToShow()", shadowOf(webView).getLastLoadedUrl());
        assertEquals(M2MWebView.State.PRELOADCOMPLETE, webView.getState());

        // a click that closes it opens the link and unloads the page
        webView.getClient().shouldOverrideUrlLoading(webView, "m2m://interstitial/click?target=browser_close&url=https%3A%2F%2Fdeals.example%2Foffer%2F3");
        // The url parameter is percent-encoded, and target=browser_close makes the client open it
        // as a separate activity and then ask the page to unload.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://deals.example/offer/3", opened.getDataString());
        assertEquals("javascript:unload()", shadowOf(webView).getLastLoadedUrl());

        webView.getClient().shouldOverrideUrlLoading(webView, "m2m://interstitial/didFinishUnload");
        // The page reports didFinishUnload, and only then are finishing and the CLEAN state
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(M2MWebView.State.CLEAN, webView.getState());
        // Exactly two callbacks fire, showing before dismissed; engagementReceived and onError are
        // not called on this path.
        assertEquals(List.of("showing", "dismissed"), heard);
    }

    @Test
    public void thePageAsksForBeaconsAndGetsThoseInRangeWithTheLastFix() {
        Application app = RuntimeEnvironment.getApplication();
        // what the Application started at its own start is not this test's
        shadowOf(app).clearStartedServices();
        // Permission and the fused-location fix are set before init, so the location attached to
        // the ranging results is this fix.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        jalmelia.coupon.host.ShadowFusedLocationProviderClient.geoFix(40.7580, -73.9855);
        // The simulator yields one beacon, with major 7, minor 42, RSSI -61 and tx power -59; the
        // assertions look for these values in what the page receives.
        org.altbeacon.beacon.BeaconManager.setBeaconSimulator(() -> List.of(new org.altbeacon.beacon.Beacon.Builder()
                .setId1("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6").setId2("7").setId3("42").setRssi(-61).setTxPower(-59).build()));
        M2MBeaconMonitor.init(app, "publisher-key");
        // the SDK's start also starts its geofence service
        assertEquals(com.nortafen.m2m.internal.geofence.locations.LocationFixService.LOCATION_REQUEST_ACTION,
                shadowOf(app).getNextStartedService().getAction());
        // Built without a launch intent, because this test needs only the web view, not the
        // payload path.
        M2MWebViewActivity screen = Robolectric.buildActivity(M2MWebViewActivity.class).setup().get();
        M2MWebView webView = M2MWebView.getInstance(screen);

        webView.getClient().onPageFinished(webView, M2MSvcConfig.DEFAULT_WEBVIEW_URL);
        // The page's ranging request comes back out as a started-service intent with the
        // naked-range action, captured below.
        webView.getClient().shouldOverrideUrlLoading(webView, "m2m://beacons/range");
        shadowOf(Looper.getMainLooper()).idle();
        Intent ranging = shadowOf(app).getNextStartedService();
        assertEquals(com.nortafen.m2m.internal.IBeaconConsumerService.doNakedRangeAction, ranging.getAction());
        // Robolectric does not run started services on its own, so the test builds the service
        // from the captured intent and delivers the command itself.
        Robolectric.buildService(com.nortafen.m2m.internal.IBeaconConsumerService.class, ranging).create().startCommand(0, 1);
        // Advances the paused main looper by two seconds, so callbacks the service posted with a
        // delay run before the results are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The simulator is static, and resetting it keeps the fake beacon out of later tests.
        org.altbeacon.beacon.BeaconManager.setBeaconSimulator(null);

        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:rangingResults("));
        // Major and minor come out as numbers, 7 and 42, although the builder was given them as
        // strings.
        assertTrue(js, js.contains("\"uuid\":\"2f234454-cf6d-4a0f-adf2-f4911ba9ffa6\",\"major\":7,\"minor\":42"));
        assertTrue(js, js.contains("\"signal\":-61"));
        // 40.7580 prints as 40.758, the shortest text for that double, so the check matches that
        // form.
        assertTrue(js, js.contains("\"latitude\":40.758"));
    }

    @Test
    public void aPublisherLinkPushOpensTheLinkAndOtherPushesAreLeftAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        M2MBeaconMonitor.init(app, "publisher-key");

        // Three pushes in order: one without the SDK's extra, one of unknown type, and one
        // publisher_link with a link extra; only the last is expected to start an activity.
        M2MBeaconMonitor.p(new Intent().putExtra("from", "someone-else"));
        M2MBeaconMonitor.p(new Intent().putExtra(M2MBeaconMonitor.PUSH_ACTION_EXTRA, "{\"type\":\"unknown\"}"));
        M2MBeaconMonitor.p(new Intent().putExtra(M2MBeaconMonitor.PUSH_ACTION_EXTRA, "{\"type\":\"publisher_link\"}")
                .putExtra("link", "https://deals.example/weekly"));

        Intent opened = null;
        // Handling may finish on another thread, so the test polls up to 50 times, sleeping 20 ms
        // and idling the main looper each time (about one second), and stops once an activity
        // start appears.
        for (int i = 0; i < 50 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("https://deals.example/weekly", opened.getDataString());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from an application context
        // rather than from an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // No second activity was started: the two other pushes led to nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
