/*
 * Stand-in for the WPS/XPS Wi-Fi positioning SDK (package com.fenbetia), which no registry
 * serves. A Wi-Fi access point seen in a scan, by BSSID, with its signal
 * strength in dBm.
 */
package com.fenbetia;

public final class AccessPoint {
    private final String bssid;
    private final int rssi;

    public AccessPoint(String bssid, int rssi) {
        this.bssid = bssid;
        this.rssi = rssi;
    }

    public String getBssid() {
        return bssid;
    }

    public int getRssi() {
        return rssi;
    }
}
