/*
 * Stand-in for the WPS/XPS Wi-Fi positioning SDK (package com.fenbetia), which no registry
 * serves. What a callback asks for after an error.
 */
package com.fenbetia.wps;

public enum WPSContinuation {
    WPS_STOP,
    WPS_CONTINUE
}
