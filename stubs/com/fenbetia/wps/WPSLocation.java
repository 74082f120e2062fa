/*
 * Stand-in for the WPS/XPS Wi-Fi positioning SDK (package com.fenbetia), which no registry
 * serves. A Wi-Fi position fix with altitude and time.
 */
package com.fenbetia.wps;

public class WPSLocation extends Location {
    private final double altitude;
    private final long time;

    WPSLocation(double latitude, double longitude, double altitude, long time) {
        super(latitude, longitude);
        this.altitude = altitude;
        this.time = time;
    }

    public double getAltitude() {
        return altitude;
    }

    public long getTime() {
        return time;
    }
}
