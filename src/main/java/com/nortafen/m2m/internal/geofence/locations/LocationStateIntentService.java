/*
 * Turns the platform's geofence events into the same NOTIFICATION broadcast that
 * IMLocationNotifier sends. It matches each triggering geofence's request id against the ids in
 * LocationFixService.locations.
 */
package com.nortafen.m2m.internal.geofence.locations;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.nortafen.m2m.internal.log.Log;

/**
 * Receives the platform's geofence transitions (when the service uses the geofencing API): on
 * entering or dwelling at a location the app is told, as IMLocationNotifier does for the SDK's own
 * distance check.
 */
public class LocationStateIntentService extends IntentService {
    private static final String TAG = "inmarket." + LocationStateIntentService.class.getSimpleName();

    public LocationStateIntentService() {
        super(LocationStateIntentService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null || event.hasError()) {
            // A null event logs an empty error code.
            Log.DEFAULT.e(TAG, "Geofence error " + (event == null ? "" : event.getErrorCode()));
            return;
        }
        int transition = event.getGeofenceTransition();
        // Exit transitions are dropped, so only ENTER and DWELL reach the app.
        if (transition != Geofence.GEOFENCE_TRANSITION_ENTER && transition != Geofence.GEOFENCE_TRANSITION_DWELL) {
            return;
        }
        // The list is loaded from its cache first, because the request ids are looked up in
        // LocationFixService.locations.
        LocationFixService.loadLocationCache(this);
        for (Geofence geofence : event.getTriggeringGeofences()) {
            // Code that synchronizes on the same list can't change it while this loop runs.
            synchronized (LocationFixService.locations) {
                for (IMLocation location : LocationFixService.locations) {
                    // A request id is the location id as decimal text: location 42 matches request
                    // id "42". Nothing here remembers which location was already reported, so a
                    // DWELL after an ENTER broadcasts again.
                    if (Long.toString(location.locationId).equals(geofence.getRequestId())) {
                        IMLocation at = new IMLocation(location);
                        at.locationId = location.locationId;
                        at.setReaction(IMLocationNotifier.Reaction.NOTIFICATION);
                        IMLocationNotifier.notifyApp(this, at);
                    }
                }
            }
        }
    }
}
