/*
 * Stand-in for the Android Beacon Library (org.altbeacon:android-beacon-library), which no
 * registry serves. There is no Bluetooth scanner: the only beacons seen are those a
 * BeaconSimulator (set with BeaconManager.setBeaconSimulator, e.g. by a test) reports.
 */
package org.altbeacon.beacon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A beacon layout ("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"): checked term by term
 * (m matcher, i identifier, p power, d data field, x extra frame; each with a byte range).
 */
public class BeaconParser {
    private static final Pattern TERM = Pattern.compile("^([midpx]):(\\d+)-(\\d+)([bl]?)(v?)(=[0-9A-Fa-f]+)?(?:[-+]\\d+)?$");
    private String layout;

    public BeaconParser() {
    }

    public BeaconParser setBeaconLayout(String beaconLayout) {
        if (beaconLayout == null) {
            throw new IllegalArgumentException("Cannot parse beacon layout: null");
        }
        boolean hasMatcher = false;
        for (String term : beaconLayout.split(",")) {
            Matcher m = TERM.matcher(term.trim());
            if (!m.matches()) {
                throw new IllegalArgumentException("Cannot parse beacon layout term: " + term);
            }
            int start = Integer.parseInt(m.group(2));
            int end = Integer.parseInt(m.group(3));
            if (end < start) {
                throw new IllegalArgumentException("Cannot parse beacon layout term: " + term);
            }
            if ("m".equals(m.group(1))) {
                hasMatcher = true;
            }
        }
        if (!hasMatcher) {
            throw new IllegalArgumentException("You must supply a matching beacon type expression with a prefix of 'm:'");
        }
        this.layout = beaconLayout;
        return this;
    }
}
