/*
 * Host stand-in for Play services' fused location provider (the served play-services-location's
 * FusedLocationProviderClient, and LocationServices.FusedLocationApi through Api below), which
 * answers through the Play services app that the host lacks. The device's location is set as an
 * emulator's geo fix is, with geoFix() (the start command's -Drun.location=LAT,LNG, or a test): it is
 * Play services' fix, and the platform LocationManager's GPS provider is turned on with it (its
 * listeners told); until then the device has no fix (last location null, no updates). Without a
 * location permission the calls fail with SecurityException, as Play services' do. Each fix is handed, as Play services
 * hands it, to every registered LocationCallback and LocationListener on its looper and to every
 * registered PendingIntent (with the LocationResult and the Location as extras); a registration gets
 * the current fix at once.
 */
package jalmelia.coupon.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {
    /** The install (Application) that the state below belongs to: each test's is a new device. */
    private static Application device;
    /** The device's fix, or null before one is set. */
    private static double[] fix;
    private static boolean mockMode;
    /** Registered callbacks and listeners with their loopers, and PendingIntents. */
    private static final Map<Object, Looper> receivers = Collections.synchronizedMap(new LinkedHashMap<>());

    /** Starts the state over for a new install: no fix. */
    private static synchronized void thisDevice() {
        if (device == RuntimeEnvironment.getApplication()) return;
        device = RuntimeEnvironment.getApplication();
        fix = null;
        mockMode = false;
        receivers.clear();
    }

    /** Sets the device's location, as an emulator's geo fix: Play services' fix and the platform's GPS location. */
    public static void geoFix(double latitude, double longitude) {
        fusedFix(latitude, longitude);
        ShadowLocationManager platform = shadowOf((LocationManager) device.getSystemService(Context.LOCATION_SERVICE));
        platform.setLocationEnabled(true);
        platform.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        platform.simulateLocation(location(LocationManager.GPS_PROVIDER));
    }

    /** Sets Play services' fix and hands it to every registration. */
    private static void fusedFix(double latitude, double longitude) {
        thisDevice();
        fix = new double[] {latitude, longitude};
        deliverToAll();
    }

    private static void deliverToAll() {
        for (Map.Entry<Object, Looper> receiver : new ArrayList<>(receivers.entrySet())) {
            deliver(receiver.getKey(), receiver.getValue());
        }
    }

    static Location lastLocation() {
        thisDevice();
        return fix == null ? null : location("fused");
    }

    private static Location location(String provider) {
        Location location = new Location(provider);
        location.setLatitude(fix[0]);
        location.setLongitude(fix[1]);
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    static void checkPermission() {
        Context context = RuntimeEnvironment.getApplication();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission to perform any location operations.");
        }
    }

    static void register(Object receiver, Looper looper) {
        thisDevice();
        checkPermission();
        receivers.put(receiver, looper == null ? Looper.getMainLooper() : looper);
        deliver(receiver, receivers.get(receiver));
    }

    /** The current fix (if any) to one registration, on its looper. */
    private static void deliver(Object receiver, Looper looper) {
        Location location = lastLocation();
        if (location == null) return;
        new Handler(looper).post(() -> {
            if (!receivers.containsKey(receiver)) return;
            LocationResult result = LocationResult.create(Collections.singletonList(location));
            if (receiver instanceof LocationCallback) {
                ((LocationCallback) receiver).onLocationResult(result);
            } else if (receiver instanceof LocationListener) {
                ((LocationListener) receiver).onLocationChanged(location);
            } else {
                PendingIntent pendingIntent = (PendingIntent) receiver;
                System.out.println("device location: " + location.getLatitude() + "," + location.getLongitude()
                        + " -> " + shadowOf(pendingIntent).getSavedIntent());
                Intent fillIn = new Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", result)
                        .putExtra(FusedLocationProviderApi.KEY_LOCATION_CHANGED, location);
                if (shadowOf(pendingIntent).isServiceIntent() || shadowOf(pendingIntent).isForegroundServiceIntent()) {
                    // the system starts the service that the PendingIntent names
                    Intent intent = new Intent(shadowOf(pendingIntent).getSavedIntent());
                    intent.fillIn(fillIn, 0);
                    StartedServices.start(intent);
                } else {
                    try {
                        pendingIntent.send(RuntimeEnvironment.getApplication(), 0, fillIn);
                    } catch (PendingIntent.CanceledException e) {
                        receivers.remove(receiver);
                    }
                }
            }
        });
    }

    @Implementation
    protected Task<Location> getLastLocation() {
        try {
            checkPermission();
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(lastLocation());
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return task(() -> register(callback, looper));
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent pendingIntent) {
        return task(() -> register(pendingIntent, null));
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(PendingIntent pendingIntent) {
        receivers.remove(pendingIntent);
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        receivers.remove(callback);
        return Tasks.forResult(null);
    }

    private static Task<Void> task(Runnable call) {
        try {
            call.run();
            return Tasks.forResult(null);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * LocationServices.FusedLocationApi on the host (put there by ShadowLocationServices): the same
     * device fix and registrations, for a connected GoogleApiClient that names LocationServices.API.
     */
    static final class Api implements FusedLocationProviderApi {
        private static void checkConnected(GoogleApiClient client) {
            if (client == null || !client.hasConnectedApi(LocationServices.API)) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
        }

        private static PendingResult<Status> registered(GoogleApiClient client, Object receiver, Looper looper) {
            checkConnected(client);
            register(receiver, looper);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        private static PendingResult<Status> removed(GoogleApiClient client, Object receiver) {
            checkConnected(client);
            receivers.remove(receiver);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            checkConnected(client);
            checkPermission();
            return lastLocation();
        }

        @Override
        public LocationAvailability getLocationAvailability(GoogleApiClient client) {
            checkConnected(client);
            // the served class is made from its parcel form: status 0 available, 1000 not
            Parcel parcel = Parcel.obtain();
            int header = SafeParcelWriter.beginObjectHeader(parcel);
            SafeParcelWriter.writeInt(parcel, 4, fix == null ? 1000 : 0);
            SafeParcelWriter.finishObjectHeader(parcel, header);
            parcel.setDataPosition(0);
            LocationAvailability availability = LocationAvailability.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            return availability;
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            return registered(client, listener, Looper.myLooper());
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener, Looper looper) {
            return registered(client, listener, looper);
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationCallback callback, Looper looper) {
            return registered(client, callback, looper);
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, PendingIntent pendingIntent) {
            return registered(client, pendingIntent, null);
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            return removed(client, listener);
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, PendingIntent pendingIntent) {
            return removed(client, pendingIntent);
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationCallback callback) {
            return removed(client, callback);
        }

        @Override
        public PendingResult<Status> setMockMode(GoogleApiClient client, boolean isMockMode) {
            checkConnected(client);
            mockMode = isMockMode;
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> setMockLocation(GoogleApiClient client, Location location) {
            checkConnected(client);
            if (!mockMode) return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.ERROR));
            fusedFix(location.getLatitude(), location.getLongitude());
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> flushLocations(GoogleApiClient client) {
            checkConnected(client);
            deliverToAll();
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    }
}
