/*
 * Stand-in for the visit-detection SDK's location check (not served by any registry): whether a fix
 * can be used for stop detection.
 */
package com.ixtaren.internal.stopdetection

enum class LocationValidity {
    VALID, NO_LOCATION, TOO_INACCURATE
}
