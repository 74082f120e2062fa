/*
 * IMLocation holds two coordinate sets: a target point (latitude, longitude, radius, data payload,
 * reaction) and the user's own fix (userLatitude, userLongitude, accuracy, altitude, timestamp).
 * The constructors build one from target coordinates, by copying another instance, or from an
 * Android Location fix, which fills only the user fields. toUserLocation moves the user fix into
 * the target fields of a copy, and getLocation turns the target fields back into an Android
 * Location. The class is Serializable, and androidLocation is transient, so it is null after
 * deserialization.
 */
package com.nortafen.m2m.internal.geofence.locations;

import android.location.Location;

import com.nortafen.m2m.internal.log.Log;

import java.io.Serializable;
import java.util.Date;

/**
 * Lightweight representation of a GPS Location(circular)
 */
public class IMLocation implements Serializable {
    private static final long serialVersionUID = 1721223074340225482L;
    public Double longitude = 0.0;
    public Double latitude  = 0.0;
    public Double userLongitude  = 0.0;
    public Double userLatitude  = 0.0;
    /**
     * accuracy, altitude and distance keep 100000.0 until a constructor or caller sets them.
     */
    public Double accuracy = 100000.0;
    public Double altitude = 100000.0;
    public Double distance = 100000.0;
    public long locationId = -1;
    public long timestamp = 0;
    public transient Location androidLocation;
    public int radius = 0;
    public IMLocationNotifier.Reaction reaction = IMLocationNotifier.Reaction.NONE;
    /**
     * The copy constructor assigns this array by reference, so copies share one payload.
     */
    public byte[] data;
    public Date date = new Date();

    public IMLocation(double latitude, double longitude, int radius, byte[] data) {
        this.data = data;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    /**
     * Copies fields one by one; a null argument only logs, leaving every default in place. data,
     * date and androidLocation stay shared with the source.
     */
    public IMLocation(IMLocation imLocation) {
        if (imLocation != null) {
            this.longitude = imLocation.getLongitude();
            this.latitude = imLocation.getLatitude();
            this.altitude = imLocation.getAltitude();
            this.userLongitude = imLocation.getUserLongitude();
            this.userLatitude = imLocation.getUserLatitude();
            this.accuracy = imLocation.getAccuracy();
            this.distance = imLocation.getDistance();

            this.reaction = imLocation.getReaction();
            this.data = imLocation.getData();
            this.date = imLocation.getDate();

            this.timestamp = imLocation.timestamp;
            this.radius = imLocation.radius;
            this.androidLocation = imLocation.androidLocation;
        } else {
            Log.DEFAULT.d("IMLOCATION", "IMLocation is null");
        }
    }

    /**
     * Fills only the user fields, so latitude and longitude stay 0.0 and radius stays 0; the
     * argument must not be null.
     */
    public IMLocation(Location androidLocation) {
        this.userLongitude = androidLocation.getLongitude();
        this.userLatitude = androidLocation.getLatitude();
        this.accuracy = (double) androidLocation.getAccuracy();
        this.altitude = androidLocation.getAltitude();
        this.timestamp = androidLocation.getTime();
        this.androidLocation = androidLocation;
    }

    /**
     * Example: a fix at user (40.5, -74.2) gives a copy whose latitude and longitude are 40.5 and
     * -74.2, while the receiver is unchanged.
     */
    public IMLocation toUserLocation() {
        IMLocation imUserLocation = new IMLocation(this);
        imUserLocation.latitude = this.userLatitude;
        imUserLocation.longitude = this.userLongitude;
        return imUserLocation;
    }

    public Location getLocation() {
        Location location = new Location("Exampleco GeoFencing");
        location.setLongitude(this.longitude);
        location.setLatitude(this.latitude);
        // Unboxes accuracy, so a null accuracy throws here.
        location.setAccuracy(this.getAccuracy().floatValue());
        location.setAltitude(this.altitude);
        location.setTime(timestamp);
        return  location;
    }

    @Override
    public boolean equals(Object object) {
        // Compares only the target coordinates; user fields, radius and data are ignored.
        if( object == null || !(object instanceof IMLocation) ) {
            return false;
        }
        IMLocation objectLocation = (IMLocation) object;
        Double longitude = objectLocation.getLongitude();
        Double latitude  = objectLocation.getLatitude();
        // Degrees match within 1e-10, so 40.0 equals 40.00000000005. A null longitude on the other
        // object throws on unboxing.
        boolean longsMatch = this.longitude != null && Math.abs(longitude - this.longitude) < 0.0000000001;
        // Short-circuits on longsMatch, so latitude is not read when longitudes differ.
        boolean latitMatch = longsMatch && this.latitude != null && Math.abs(latitude - this.latitude) < 0.0000000001;
        return longsMatch && latitMatch;
    }

    public Double getLongitude() {
        return longitude;
    }
    
    public Double getLatitude() {
        return latitude;
    }

    public Double getUserLongitude() {
        return userLongitude;
    }

    public Double getUserLatitude() {
        return userLatitude;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    public Double getAltitude() {
        return altitude;
    }

    public Double getDistance() {
        return distance;
    }

    public Date getDate() {
        return date;
    }

    public IMLocationNotifier.Reaction getReaction() { return reaction; }

    public void setReaction(IMLocationNotifier.Reaction reaction) {
        this.reaction = reaction;
    }

    public byte[] getData() {
        return data;
    }
}
