package com.nortafen.m2m.internal.data;

import java.io.Serializable;

/**
 * A place of the M2M server's campaigns (a store, a mall) with the radius of its geofence in
 * meters (0: the SDK's default range).
 */
public class CP_Location implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
    public double latitude;
    public double longitude;
    public int radius;

    public CP_Location(long id, String name, double latitude, double longitude, int radius) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }
}
