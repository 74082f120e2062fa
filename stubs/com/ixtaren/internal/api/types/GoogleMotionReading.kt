/*
 * Stand-in for the visit-detection SDK's motion reading (not served by any registry): the kind of
 * activity that activity recognition reported (com.google.android.gms.location.DetectedActivity's
 * types) and how sure it is (0-100).
 */
package com.ixtaren.internal.api.types

data class GoogleMotionReading(val activityType: Int, val confidence: Int)
