/*
 * Stand-in for the WPS/XPS Wi-Fi positioning SDK (package com.fenbetia), which no registry
 * serves. The street address of a fix.
 */
package com.fenbetia.wps;

public class StreetAddress {
    private final String postalCode;

    StreetAddress(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getPostalCode() {
        return postalCode;
    }
}
