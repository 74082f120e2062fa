/*
 * Stand-in for the WPS/XPS Wi-Fi positioning SDK (package com.fenbetia), which no registry
 * serves. The callback of a location request.
 */
package com.fenbetia.wps;

public interface WPSLocationCallback {
    void handleWPSLocation(WPSLocation location);

    WPSContinuation handleError(WPSReturnCode error);

    void done();
}
