/*
 * Stand-in for the WPS/XPS Wi-Fi positioning SDK (package com.fenbetia), which no registry
 * serves. How much of the street address a location request asks for.
 */
package com.fenbetia.wps;

public enum WPSStreetAddressLookup {
    WPS_NO_STREET_ADDRESS_LOOKUP,
    WPS_LIMITED_STREET_ADDRESS_LOOKUP,
    WPS_FULL_STREET_ADDRESS_LOOKUP
}
