package com.nortafen.m2m.internal.geofence.locations;

/**
 * Tells the host app about the user's position against the SDK's geofence locations. The
 * reaction says what the app should do about a location it is given.
 */
public class IMLocationNotifier {
    public enum Reaction {
        /** Nothing to show for this location. */
        NONE,
        /** The user is at one of the locations: the app may show its notification. */
        NOTIFICATION
    }
}
