package com.nortafen.m2m.internal.geofence.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.geofence.Util;
import com.nortafen.m2m.internal.geofence.utils.InternalStorageUtility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The M2M geofence service: device fixes against the server's locations, told to the app. */
@RunWith(RobolectricTestRunner.class)
public class LocationFixServiceTest {
    Application app;

    @Before
    public void start() throws Exception {
        backend.BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationFixService.locations.clear();
        LocationFixService.lastUpdateMillis = 0;
        LocationFixService.notifier = null;
        M2MBeaconMonitor.init(app, "publisher-key");
        State.instance().setPayload(null);
    }

    static Location fix(double lat, double lng) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(8f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    List<IMLocation> told() {
        List<IMLocation> told = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (IMLocationNotifier.ACTION_LOCATION_UPDATE.equals(intent.getAction())) {
                told.add((IMLocation) InternalStorageUtility.deserialize(intent.getByteArrayExtra("location")));
            }
        }
        return told;
    }

    void give(Location location) {
        Intent intent = new Intent(app, LocationFixService.class).setAction(LocationFixService.LOCATION_FIX_ACTION)
                .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(List.of(location)));
        Robolectric.buildService(LocationFixService.class, intent).create().startCommand(0, 1);
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void aFixFetchesTheLocationsAroundAndAFixAtOneOfThemIsToldAsANotification() throws Exception {
        // far from every known location (none yet): the app hears the user's position, and the
        // locations around are fetched from the server
        give(fix(40.7590, -73.9845));
        assertEquals(1, told().size());
        assertEquals(IMLocationNotifier.Reaction.NONE, told().get(0).getReaction());
        assertEquals(40.7590, told().get(0).getLocation().getLatitude(), 1e-9);
        waitFor(() -> LocationFixService.locations.size() == 3);
        assertEquals(3, LocationFixService.locations.size());
        assertEquals(101, LocationFixService.locations.get(0).locationId);

        // at the mall (within its 150 m): NOTIFICATION with the mall, once
        give(fix(40.7581, -73.9856));
        give(fix(40.7582, -73.9855));
        List<IMLocation> told = told();
        assertEquals(2, told.size());
        assertEquals(IMLocationNotifier.Reaction.NOTIFICATION, told.get(1).getReaction());
        assertEquals(40.7580, told.get(1).getLocation().getLatitude(), 1e-9);
        assertEquals(101, told.get(1).locationId);
        // the server's engagement for the mall waits for the web view
        waitFor(() -> State.instance().getPayload() != null);
        assertEquals("Riverside Mall deals", new JSONObject(State.instance().getPayload()).getString("title"));
    }

    @Test
    public void onlyIntentsSignedWithThisInstallsSecretAreTaken() {
        Intent signed = new Intent(LocationFixService.LOCATION_REQUEST_ACTION);
        Util.signIntent(app, signed);
        assertTrue(Util.isHmacValid(app, signed));

        Intent copied = new Intent(LocationFixService.LOCATION_REQUEST_ACTION)
                .putExtra("inmarket.geofence.uuid", "another-uuid")
                .putExtra("inmarket.geofence.hmac", signed.getStringExtra("inmarket.geofence.hmac"));
        assertFalse(Util.isHmacValid(app, copied));
        assertFalse(Util.isHmacValid(app, new Intent(LocationFixService.LOCATION_REQUEST_ACTION).putExtra("inmarket.geofence.uuid", "x")));
        assertNotNull(signed.getStringExtra("inmarket.geofence.uuid"));
    }
}
