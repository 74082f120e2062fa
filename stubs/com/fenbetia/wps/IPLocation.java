/*
 * Stand-in for the WPS/XPS Wi-Fi positioning SDK (package com.fenbetia), which no registry
 * serves. A fix from the device's IP address, with its street address.
 */
package com.fenbetia.wps;

public class IPLocation extends Location {
    private final StreetAddress streetAddress;

    IPLocation(double latitude, double longitude, StreetAddress streetAddress) {
        super(latitude, longitude);
        this.streetAddress = streetAddress;
    }

    public StreetAddress getStreetAddress() {
        return streetAddress;
    }
}
