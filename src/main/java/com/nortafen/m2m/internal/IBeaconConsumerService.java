/*
 * Started with doNakedRangeAction, the service binds to the AltBeacon BeaconManager and, once
 * connected, ranges a region that matches every beacon. The first result for that region becomes a
 * list of IBeacon objects. Ranging then stops and the service unbinds and stops itself. Only after
 * that are the beacons and the newest last-known location passed to M2MWebViewActivity's static
 * rangingListener. beaconManager is set in onStartCommand and read by the later callbacks, so they
 * depend on that order.
 */
package com.nortafen.m2m.internal;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.log.Log;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranges the iBeacons around for the engagement page: on doNakedRangeAction it takes one scan of
 * all beacons in range and hands them, with the last known fix, to the engagement screen's
 * ranging listener.
 */
public class IBeaconConsumerService extends Service implements BeaconConsumer {
    public static final String doNakedRangeAction = IBeaconConsumerService.class.getName() + ".NAKED_RANGE";
    private static final String TAG = "inmarket." + IBeaconConsumerService.class.getSimpleName();
    /**
     * Null identifiers make the region match any beacon, and the notifier compares against this
     * instance to ignore results for other regions.
     */
    private static final Region ALL_BEACONS = new Region("m2m-naked-range", null, null, null);

    private BeaconManager beaconManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any other or a null intent ends the service at once; START_NOT_STICKY keeps the system
        // from restarting it after it is killed.
        if (intent != null && doNakedRangeAction.equals(intent.getAction())) {
            beaconManager = BeaconManager.getInstanceForApplication(this);
            beaconManager.bind(this);
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onBeaconServiceConnect() {
        beaconManager.setRangeNotifier((beacons, region) -> {
            if (!ALL_BEACONS.equals(region)) {
                return;
            }
            List<IBeacon> ranged = new ArrayList<>();
            for (Beacon beacon : beacons) {
                ranged.add(new IBeacon(beacon.getId1().toString(), beacon.getId2().toInt(), beacon.getId3().toInt(),
                        null, beacon.getRssi(), beacon.getTxPower()));
            }
            // Ranging ends after the first result, so only one scan is delivered; with no listener
            // registered the beacons are dropped.
            finishRanging();
            M2MWebViewActivity.RangingListener listener = M2MWebViewActivity.rangingListener;
            if (listener != null) {
                listener.onRangingResults(lastLocation(), ranged);
            }
        });
        try {
            // If ranging cannot start, the service unbinds and stops, and the listener is never
            // called.
            beaconManager.startRangingBeaconsInRegion(ALL_BEACONS);
        } catch (RemoteException e) {
            Log.error(TAG, "Unable to range beacons", e);
            finishRanging();
        }
    }

    private void finishRanging() {
        try {
            beaconManager.stopRangingBeaconsInRegion(ALL_BEACONS);
        } catch (RemoteException e) {
            // not bound any more
        }
        beaconManager.unbind(this);
        stopSelf();
    }

    private Location lastLocation() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location best = null;
        // Picks the most recent fix by time among the enabled providers; null when none has one.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
