package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.geofence.locations.IMLocation;

import java.util.Comparator;

/**
 * Comparator to sort locations by their distance from a reference location
 */
final class Util$1 implements Comparator<IMLocation> {
    /**
     * Set by withReferenceLocation and read on every comparison, so one instance serves one sort
     * at a time.
     */
    private IMLocation referenceLocation;

    @Override
    public int compare(IMLocation location1, IMLocation location2) {
        return compareByDistance(location1, location2);
    }

    public int compareByDistance(IMLocation location1, IMLocation location2) {
        // Each comparison copies the reference's user position and accuracy into both locations
        // and stores their distance, so after a sort every element carries a current distance.
        location1.accuracy = referenceLocation.accuracy;
        location1.userLatitude = referenceLocation.userLatitude;
        location1.userLongitude = referenceLocation.userLongitude;
        location1.distance = Util.distanceMeters(referenceLocation, location1);

        location2.accuracy = referenceLocation.accuracy;
        location2.userLatitude = referenceLocation.userLatitude;
        location2.userLongitude = referenceLocation.userLongitude;
        location2.distance = Util.distanceMeters(referenceLocation, location2);

        // Distances are compared exactly, so locations less than one meter apart still sort in
        // order.
        return Double.compare(location1.distance, location2.distance);
    }

    public Comparator<IMLocation> withReferenceLocation(IMLocation location) {
        // Works on a copy, so later changes to the caller's object do not affect the sort. A null
        // argument gives user coordinates 0.0, 0.0.
        referenceLocation = new IMLocation(location);
        return this;
    }
}
