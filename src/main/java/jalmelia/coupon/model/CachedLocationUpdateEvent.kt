/*
 * Immutable holder for one map coordinate; data-class equality compares that coordinate.
 */
package jalmelia.coupon.model

import com.google.android.gms.maps.model.LatLng

data class CachedLocationUpdateEvent(val cachedLocation: LatLng)
