/*
 * Stand-in for the Android Beacon Library (org.altbeacon:android-beacon-library), which no
 * registry serves. There is no Bluetooth scanner: the only beacons seen are those a
 * BeaconSimulator (set with BeaconManager.setBeaconSimulator, e.g. by a test) reports.
 */
package org.altbeacon.beacon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import org.altbeacon.beacon.simulator.BeaconSimulator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Binds consumers (onBeaconServiceConnect follows on the main thread), keeps the ranged and
 * monitored regions and the scan periods, and runs scan cycles on the main thread while anything
 * is ranged or monitored: each cycle asks the simulator for beacons, reports those in each ranged
 * region to the RangeNotifier, and reports entering and leaving monitored regions to the
 * MonitorNotifier.
 */
public class BeaconManager {
    private static BeaconManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Parsers added here change nothing in this stub: scanCycle takes every beacon the simulator
     * reports, with no layout applied, whereas the library decodes advertisements only through the
     * layouts in this list.
     */
    private final List<BeaconParser> beaconParsers = new CopyOnWriteArrayList<>();
    private final Set<BeaconConsumer> consumers = Collections.synchronizedSet(new HashSet<BeaconConsumer>());
    private final Set<Region> rangedRegions = Collections.synchronizedSet(new HashSet<Region>());
    private final Map<Region, Boolean> monitoredRegions = Collections.synchronizedMap(new HashMap<Region, Boolean>());
    private RangeNotifier rangeNotifier;
    private MonitorNotifier monitorNotifier;
    private static BeaconSimulator beaconSimulator;
    private boolean backgroundMode;
    private long foregroundScanPeriod = 1100L;
    private long foregroundBetweenScanPeriod = 0L;
    private long backgroundScanPeriod = 10000L;
    private long backgroundBetweenScanPeriod = 5 * 60 * 1000L;
    private boolean cycling;

    BeaconManager(Context context) {
        this.context = context;
    }

    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        if (instance == null) {
            instance = new BeaconManager(context.getApplicationContext());
        }
        return instance;
    }

    public static void setBeaconSimulator(BeaconSimulator simulator) {
        beaconSimulator = simulator;
    }

    public List<BeaconParser> getBeaconParsers() {
        return beaconParsers;
    }

    public boolean isBound(BeaconConsumer consumer) {
        return consumers.contains(consumer);
    }

    public void bind(final BeaconConsumer consumer) {
        if (consumers.add(consumer)) {
            handler.post(() -> {
                if (consumers.contains(consumer)) {
                    consumer.onBeaconServiceConnect();
                }
            });
        }
    }

    public void unbind(BeaconConsumer consumer) {
        consumers.remove(consumer);
        if (consumers.isEmpty()) {
            rangedRegions.clear();
            monitoredRegions.clear();
        }
    }

    public void setBackgroundMode(boolean backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    public void setForegroundScanPeriod(long p) {
        foregroundScanPeriod = p;
    }

    public void setForegroundBetweenScanPeriod(long p) {
        foregroundBetweenScanPeriod = p;
    }

    public void setBackgroundScanPeriod(long p) {
        backgroundScanPeriod = p;
    }

    public void setBackgroundBetweenScanPeriod(long p) {
        backgroundBetweenScanPeriod = p;
    }

    /**
     * In this stub this only checks binding. The library pushes the new periods to its scan
     * service here. Here, scanPeriod and betweenScanPeriod read the fields each time a cycle is
     * scheduled, so set values apply from the next scheduling with or without this call.
     */
    public void updateScanPeriods() throws RemoteException {
        checkBound();
    }

    public void setRangeNotifier(RangeNotifier notifier) {
        this.rangeNotifier = notifier;
    }

    public void setMonitorNotifier(MonitorNotifier notifier) {
        this.monitorNotifier = notifier;
    }

    public Collection<Region> getRangedRegions() {
        synchronized (rangedRegions) {
            return new ArrayList<>(rangedRegions);
        }
    }

    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        checkBound();
        rangedRegions.add(region);
        startCycling();
    }

    public void stopRangingBeaconsInRegion(Region region) throws RemoteException {
        checkBound();
        rangedRegions.remove(region);
    }

    public void startMonitoringBeaconsInRegion(Region region) throws RemoteException {
        checkBound();
        monitoredRegions.put(region, Boolean.FALSE);
        startCycling();
    }

    public void stopMonitoringBeaconsInRegion(Region region) throws RemoteException {
        checkBound();
        monitoredRegions.remove(region);
    }

    private void checkBound() throws RemoteException {
        if (consumers.isEmpty()) {
            throw new RemoteException("The BeaconManager is not bound to the service.  Call beaconManager.bind(BeaconConsumer consumer) and wait for a callback to onBeaconServiceConnect()");
        }
    }

    private synchronized void startCycling() {
        if (!cycling) {
            cycling = true;
            handler.postDelayed(this::scanCycle, scanPeriod());
        }
    }

    private long scanPeriod() {
        return Math.max(1L, backgroundMode ? backgroundScanPeriod : foregroundScanPeriod);
    }

    private long betweenScanPeriod() {
        return backgroundMode ? backgroundBetweenScanPeriod : foregroundBetweenScanPeriod;
    }

    private void scanCycle() {
        List<Beacon> seen = new ArrayList<>();
        BeaconSimulator simulator = beaconSimulator;
        if (simulator != null && simulator.getBeacons() != null) {
            seen.addAll(simulator.getBeacons());
        }
        RangeNotifier ranger = rangeNotifier;
        if (ranger != null) {
            for (Region region : getRangedRegions()) {
                List<Beacon> inRegion = new ArrayList<>();
                for (Beacon beacon : seen) {
                    if (region.matchesBeacon(beacon)) {
                        inRegion.add(beacon);
                    }
                }
                ranger.didRangeBeaconsInRegion(inRegion, region);
            }
        }
        MonitorNotifier monitor = monitorNotifier;
        List<Map.Entry<Region, Boolean>> monitored;
        synchronized (monitoredRegions) {
            monitored = new ArrayList<>(monitoredRegions.entrySet());
        }
        for (Map.Entry<Region, Boolean> entry : monitored) {
            boolean inside = false;
            for (Beacon beacon : seen) {
                if (entry.getKey().matchesBeacon(beacon)) {
                    inside = true;
                    break;
                }
            }
            if (inside != entry.getValue()) {
                monitoredRegions.put(entry.getKey(), inside);
                if (monitor != null) {
                    if (inside) {
                        monitor.didEnterRegion(entry.getKey());
                    } else {
                        monitor.didExitRegion(entry.getKey());
                    }
                    monitor.didDetermineStateForRegion(inside ? MonitorNotifier.INSIDE : MonitorNotifier.OUTSIDE, entry.getKey());
                }
            }
        }
        synchronized (this) {
            if (rangedRegions.isEmpty() && monitoredRegions.isEmpty()) {
                cycling = false;
                return;
            }
        }
        handler.postDelayed(this::scanCycle, betweenScanPeriod() + scanPeriod());
    }
}
