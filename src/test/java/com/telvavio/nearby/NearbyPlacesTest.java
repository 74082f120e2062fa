/*
 * Tests the inputs of the mall notification against a local backend. A search by place type
 * reports through a listener. The cache manager stores the places with deals and hands them back
 * to a new instance. The location client connects only with location permission and then gives the
 * newer of the two providers' last fixes. Listener calls are recorded as tags in heard, and
 * fetched places are collected alongside.
 */
package com.telvavio.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.telvavio.common.PlacesCacheManager;
import com.telvavio.location.LocationClient;
import com.telvavio.location.LocationClientCallbacks;
import com.telvavio.model.Place;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What the mall notification is built from: the device's fix, the places around it and the places with deals. */
@RunWith(AppTestRunner.class)
public class NearbyPlacesTest {
    Application app;
    final List<String> heard = new ArrayList<>();
    final List<Place> fetched = new ArrayList<>();
    final NearbyPlacesListener listener = new NearbyPlacesListener() {
        @Override public void onPlacesFetched(List<Place> searchResult) { heard.add("fetched"); fetched.addAll(searchResult); }
        @Override public void onLoadFailed() { heard.add("failed"); }
        @Override public void onNearbyError(String errorMessage) { heard.add("error"); }
    };

    @Before
    public void start() throws Exception {
        // The local backend answers both the nearby search and the deals request.
        backend.BackendServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    static Location fix(double lat, double lng, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The fix time decides which provider's fix counts as newest in the client test.
        location.setTime(time);
        return location;
    }

    @Test
    public void theSearchFindsThePlacesOfTheTypesAroundTheFix() {
        NearbyPlacesSearch search = new NearbyPlacesSearch(listener);
        search.addType("shopping_mall");
        search.addType("store");
        search.search(fix(40.7580, -73.9855, 0));

        // heard is checked straight after search with no idling, so the listener has been called
        // before search returns.
        assertEquals(List.of("fetched"), heard);
        // the bakery is of another type, Harbor Plaza is 6 km away
        assertEquals(List.of("pl-riverside", "pl-nameless", "pl-shoe-corner"), ids(fetched));
        assertTrue(fetched.get(0).hasType("mall"));
        // pl-nameless has no name and is still listed.
        assertFalse(fetched.get(1).hasName());
    }

    @Test
    public void thePlacesWithDealsAreCachedForLater() {
        PlacesCacheManager cache = new PlacesCacheManager(app, listener);
        // A new cache holds nothing yet, and getCachedPlaces returns null rather than an empty
        // list.
        assertNull(cache.getCachedPlaces());
        // Fetches the places with deals and tells the listener once.
        cache.updateCache();
        assertEquals(List.of("fetched"), heard);
        // A second manager with no listener reads the same list, so the cache outlives the
        // instance; Harbor Plaza, dropped from the search for its distance, is in the deals list.
        assertEquals(List.of("pl-riverside", "pl-shoe-corner", "pl-harbor"), ids(new PlacesCacheManager(app, null).getCachedPlaces()));
    }

    @Test
    public void theClientGivesTheNewestFixOnceConnectedAndFailsWithoutPermission() {
        final List<String> calls = new ArrayList<>();
        LocationClientCallbacks callbacks = new LocationClientCallbacks() {
            @Override public void onConnected() { calls.add("connected"); }
            @Override public void onConnectionFailed() { calls.add("failed"); }
            @Override public void onDisconnected() { calls.add("disconnected"); }
            @Override public void onLatLngReceived(LatLng latLng) { calls.add("latlng"); }
        };
        LocationClient client = LocationClient.getInstance(app);
        client.connect(callbacks);
        ShadowLooper.idleMainLooper();
        // Without location permission, connect reports failure and the client stays disconnected.
        assertEquals(List.of("failed"), calls);
        assertFalse(client.isConnected());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = client.getLocationManager();
        // Both providers are enabled and given a last fix; the GPS fix is newer, at time 2000
        // against 1000.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(40.7580, -73.9855, 2000));
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(40.7000, -74.0000, 1000));
        client.connect(callbacks);
        ShadowLooper.idleMainLooper();

        // The first failure stays in the list, the second connect adds only connected, and
        // onLatLngReceived is not called.
        assertEquals(List.of("failed", "connected"), calls);
        assertTrue(client.isConnected());
        assertTrue(client.isGpsEnabled());
        // The last LatLng is the GPS fix, the one with the later time, not the network's 40.7000,
        // -74.0000.
        assertEquals(new LatLng(40.7580, -73.9855), client.getLastLatLng());
    }

    static List<String> ids(List<Place> places) {
        // Keeps the places' order, so the assertions check the listing order as well.
        List<String> ids = new ArrayList<>();
        for (Place p : places) ids.add(p.getId());
        return ids;
    }
}
