/*
 * Stand-in for the WPS/XPS Wi-Fi positioning SDK (package com.fenbetia), which no registry
 * serves. The Wi-Fi scans of the last windowMillis milliseconds, as a grid
 * of scans by access points whose cells ("pixels") are the measured signal strengths.
 */
package com.fenbetia.wps;

import com.fenbetia.AccessPoint;
import com.fenbetia.Timestamp;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScanBuffer {
    private final long windowMillis;
    private final ArrayDeque<Scan> scans = new ArrayDeque<>();

    private static final class Scan {
        final Timestamp time;
        final Map<String, Integer> rssiByBssid = new HashMap<>();

        Scan(Timestamp time) {
            this.time = time;
        }
    }

    public ScanBuffer(long windowMillis) {
        this.windowMillis = windowMillis;
    }

    /**
     * Adds one scan (the access points of both lists; for a BSSID in both, the stronger reading),
     * drops scans older than the window, and returns the number of access points in this scan.
     */
    public int add(List<AccessPoint> aps, Timestamp now, List<AccessPoint> moreAps) {
        Scan scan = new Scan(now);
        for (List<AccessPoint> list : java.util.Arrays.asList(aps, moreAps)) {
            if (list == null) {
                continue;
            }
            for (AccessPoint ap : list) {
                Integer old = scan.rssiByBssid.get(ap.getBssid());
                if (old == null || ap.getRssi() > old) {
                    scan.rssiByBssid.put(ap.getBssid(), ap.getRssi());
                }
            }
        }
        scans.addLast(scan);
        while (!scans.isEmpty() && scans.peekFirst().time.until(now) > windowMillis) {
            scans.removeFirst();
        }
        return scan.rssiByBssid.size();
    }

    /** For each access point seen in the last maxAgeMillis, the list of its signal strengths. */
    public Iterable<List<Integer>> getClusters(long maxAgeMillis, Timestamp now) {
        Map<String, List<Integer>> clusters = new LinkedHashMap<>();
        for (Scan scan : scans) {
            if (scan.time.until(now) > maxAgeMillis) {
                continue;
            }
            for (Map.Entry<String, Integer> e : scan.rssiByBssid.entrySet()) {
                List<Integer> cluster = clusters.get(e.getKey());
                if (cluster == null) {
                    cluster = new ArrayList<>();
                    clusters.put(e.getKey(), cluster);
                }
                cluster.add(e.getValue());
            }
        }
        return clusters.values();
    }

    /** Distinct access points in the buffer. */
    public int getAccessPointCount() {
        Set<String> all = new HashSet<>();
        for (Scan scan : scans) {
            all.addAll(scan.rssiByBssid.keySet());
        }
        return all.size();
    }

    /** Measured cells: one per access point per scan. */
    public int getPixelCount() {
        int pixels = 0;
        for (Scan scan : scans) {
            pixels += scan.rssiByBssid.size();
        }
        return pixels;
    }

    public int getScanCount() {
        return scans.size();
    }

    @Override
    public String toString() {
        return "ScanBuffer[scans=" + getScanCount() + ", aps=" + getAccessPointCount() + ", pixels=" + getPixelCount() + "]";
    }
}
