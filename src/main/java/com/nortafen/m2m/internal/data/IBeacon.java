/*
 * Holds one ranged iBeacon in final fields that only the constructor sets. IBeaconNotifyNetTask
 * and IBeaconNotifyExitNetTask send its uuid, major and minor, plus its rssi under "signal".
 */
package com.nortafen.m2m.internal.data;

import java.io.Serializable;

/**
 * One ranged iBeacon: its identifiers, hardware address and signal.
 */
public class IBeacon implements Serializable {
    private final String uuid;
    private final int major;
    private final int minor;
    private final String macAddress;
    /**
     * Received signal strength, in dBm.
     */
    private final int rssi;
    /**
     * The beacon's calibrated transmit power at one meter, in dBm.
     */
    private final int txPower;

    public IBeacon(String uuid, int major, int minor, String macAddress, int rssi, int txPower) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.macAddress = macAddress;
        this.rssi = rssi;
        this.txPower = txPower;
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getRssi() {
        return rssi;
    }

    public int getTxPower() {
        return txPower;
    }
}
