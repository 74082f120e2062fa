/*
 * Event carrying a Google Maps LatLng and a flag for whether it was picked by hand; the
 * one-argument constructor leaves manuallySelected false. Fields are public and mutable alongside
 * the getters.
 */
package jalmelia.coupon.model;

import com.google.android.gms.maps.model.LatLng;

public class LocationUpdateEvent {
    public LatLng location;
    public boolean manuallySelected;

    public LocationUpdateEvent(LatLng location) {
        this.location = location;
    }

    public LocationUpdateEvent(boolean manuallySelected, LatLng location) {
        this.manuallySelected = manuallySelected;
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }

    public boolean getManuallySelected() {
        return manuallySelected;
    }
}
