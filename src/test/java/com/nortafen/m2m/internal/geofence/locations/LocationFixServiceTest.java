/*
 * Runs the M2M geofence service against a local backend and Robolectric's fused-location shadow.
 * Before each test the service's static state is reset, the SDK is initialised, and the started
 * service registers for fixes. Fixes are fed in with give. told collects what the service
 * broadcast to the app by decoding the serialised IMLocation in each ACTION_LOCATION_UPDATE
 * intent. The second test checks the HMAC signing of the service's intents.
 */
package com.nortafen.m2m.internal.geofence.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cocosw.favor.FavorAdapter;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.geofence.Util;
import com.nortafen.m2m.internal.geofence.utils.InternalStorageUtility;

import org.json.JSONObject;
import jalmelia.coupon.host.ShadowFusedLocationProviderClient;
import jalmelia.coupon.host.StartedServices;
import jalmelia.coupon.receiver.LocationStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The M2M geofence service: device fixes against the server's locations, told to the app's receiver. */
@RunWith(AppTestRunner.class)
public class LocationFixServiceTest {
    Application app;

    @Before
    public void start() throws Exception {
        backend.BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The service keeps its fence list, last update time, notifier, registration flag and API
        // client in statics that outlive a test, so each is reset before init, or an earlier
        // test's fences and registration would carry over.
        LocationFixService.locations.clear();
        LocationFixService.lastUpdateMillis = 0;
        LocationFixService.notifier = null;
        LocationFixService.registered = false;
        LocationFixService.googleApiClient = null;
        M2MBeaconMonitor.init(app, "publisher-key");
        // Cleared so that the later wait for the mall's engagement cannot be met by an earlier
        // payload.
        State.instance().setPayload(null);
        // the service that init starts registers with Play services for the device's fixes
        StartedServices.runStarted();
        // Runs the registration callbacks posted to the main thread, so fixes given later reach
        // the service.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads every broadcast sent so far, so the result grows during a test: a second call also
     * returns the earlier updates.
     */
    List<IMLocation> told() {
        List<IMLocation> told = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (IMLocationNotifier.ACTION_LOCATION_UPDATE.equals(intent.getAction())) {
                // Each update carries its location as bytes in InternalStorageUtility's format,
                // under the "location" extra.
                told.add((IMLocation) InternalStorageUtility.deserialize(intent.getByteArrayExtra("location")));
            }
        }
        return told;
    }

    /** The device's location, as an emulator's geo fix: Play services hands it to the registered service. */
    static void give(double lat, double lng) {
        // The fix is delivered to whatever registered during start, and idling runs that callback
        // on the main thread.
        ShadowFusedLocationProviderClient.geoFix(lat, lng);
        ShadowLooper.idleMainLooper();
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Waits at most 200 × 20 ms, about four seconds, and returns quietly on timeout; the
        // assertion that follows reports any failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void aFixFetchesTheLocationsAroundAndAFixAtOneOfThemIsToldAsANotification() throws Exception {
        // far from every known location (none yet): the app hears the user's position, and the
        // locations around are fetched from the server
        give(40.7590, -73.9845);
        // The first fix yields one update, with reaction NONE and the device's own position.
        assertEquals(1, told().size());
        assertEquals(IMLocationNotifier.Reaction.NONE, told().get(0).getReaction());
        assertEquals(40.7590, told().get(0).getLocation().getLatitude(), 1e-9);
        // The fix is also stored for the app's receiver, as text: 40.7590 reads back as "40.759".
        assertEquals("40.759", new FavorAdapter.Builder(app).build().create(LocationStorage.class).getStoredLatitude());
        // The locations around are fetched from the backend on another thread, hence the wait; the
        // backend returns three, the first with id 101.
        waitFor(() -> LocationFixService.locations.size() == 3);
        assertEquals(3, LocationFixService.locations.size());
        assertEquals(101, LocationFixService.locations.get(0).locationId);

        // at the mall (within its 150 m): NOTIFICATION with the mall, once
        give(40.7581, -73.9856);
        give(40.7582, -73.9855);
        List<IMLocation> told = told();
        // Two fixes inside the mall's radius give only one more update, because the second fix in
        // the same fence is not told again, so the total is 2.
        assertEquals(2, told.size());
        assertEquals(IMLocationNotifier.Reaction.NOTIFICATION, told.get(1).getReaction());
        // The update carries the mall's own latitude, 40.7580, not the fix's 40.7581, so the app
        // learns which fence was entered.
        assertEquals(40.7580, told.get(1).getLocation().getLatitude(), 1e-9);
        assertEquals(101, told.get(1).locationId);
        // the server's engagement for the mall waits for the web view
        waitFor(() -> State.instance().getPayload() != null);
        // The engagement arrives asynchronously and is kept in State as a JSON string, for the web
        // view to preload.
        assertEquals("Riverside Mall deals", new JSONObject(State.instance().getPayload()).getString("title"));
    }

    @Test
    public void onlyIntentsSignedWithThisInstallsSecretAreTaken() {
        Intent signed = new Intent(LocationFixService.LOCATION_REQUEST_ACTION);
        // signIntent adds a uuid and an HMAC of it under this install's secret, and isHmacValid
        // recomputes that HMAC and compares.
        Util.signIntent(app, signed);
        assertTrue(Util.isHmacValid(app, signed));

        Intent copied = new Intent(LocationFixService.LOCATION_REQUEST_ACTION)
                .putExtra("inmarket.geofence.uuid", "another-uuid")
                .putExtra("inmarket.geofence.hmac", signed.getStringExtra("inmarket.geofence.hmac"));
        // A valid HMAC reused with a different uuid fails, so each HMAC is bound to the uuid it
        // was made for.
        assertFalse(Util.isHmacValid(app, copied));
        // A uuid with no HMAC is rejected as well.
        assertFalse(Util.isHmacValid(app, new Intent(LocationFixService.LOCATION_REQUEST_ACTION).putExtra("inmarket.geofence.uuid", "x")));
        assertNotNull(signed.getStringExtra("inmarket.geofence.uuid"));
    }
}
