/*
 * Stand-in for the WPS/XPS Wi-Fi positioning SDK (package com.fenbetia), which no registry
 * serves. The outcome of a location request.
 */
package com.fenbetia.wps;

public enum WPSReturnCode {
    WPS_OK,
    WPS_ERROR_UNAUTHORIZED,
    WPS_ERROR_SERVER_UNAVAILABLE
}
