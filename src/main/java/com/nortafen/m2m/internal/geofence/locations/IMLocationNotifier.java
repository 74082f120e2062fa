package com.nortafen.m2m.internal.geofence.locations;

import android.content.Context;
import android.content.Intent;

import com.nortafen.m2m.internal.ExecutorUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.geofence.Util;
import com.nortafen.m2m.internal.geofence.utils.InternalStorageUtility;
import com.nortafen.m2m.internal.network.AdvertiserDecisionNetTask;
import com.nortafen.m2m.internal.network.LocationNotifyNetTask;

/**
 * Tells the host app about the user's position against the SDK's geofence locations: each fix is
 * broadcast to the app (ACTION_LOCATION_UPDATE, the IMLocation as bytes under "location") with a
 * reaction that says what the app should do about it.
 */
public class IMLocationNotifier {
    public static final String ACTION_LOCATION_UPDATE = "com.nortafen.m2m.LOCATION_UPDATE";
    /** Locations are asked for again after this long. */
    static final long LOCATIONS_MAX_AGE_MILLIS = 60 * 60 * 1000L;

    public enum Reaction {
        /** Nothing to show for this location. */
        NONE,
        /** The user is at one of the locations: the app may show its notification. */
        NOTIFICATION
    }

    private final Context context;
    private final LocationFixService service;
    private long notifiedLocationId = -1;

    public IMLocationNotifier(Context context, LocationFixService service) {
        this.context = context;
        this.service = service;
    }

    /**
     * Inside the range of the nearest location the app is told once (NOTIFICATION, with that
     * location); otherwise it gets the user's position (NONE). Stale or missing locations are
     * asked for again around the user.
     */
    public void onLocationChanged(IMLocation userLocation) {
        State.instance().setLastLocation(userLocation.androidLocation);
        IMLocation nearest = Util.findNearestLocation(context, userLocation);
        if (nearest == null || System.currentTimeMillis() - LocationFixService.lastUpdateMillis > LOCATIONS_MAX_AGE_MILLIS) {
            service.requestLocations(context, userLocation);
        }
        if (nearest != null && nearest.getDistance() <= nearest.radius) {
            if (nearest.locationId != notifiedLocationId) {
                notifiedLocationId = nearest.locationId;
                IMLocation at = new IMLocation(nearest);
                at.locationId = nearest.locationId;
                at.setReaction(Reaction.NOTIFICATION);
                ExecutorUtil.execute(new LocationNotifyNetTask(at));
                ExecutorUtil.execute(new AdvertiserDecisionNetTask(at));
                notifyApp(context, at);
            }
            return;
        }
        notifiedLocationId = -1;
        IMLocation here = userLocation.toUserLocation();
        here.setReaction(Reaction.NONE);
        notifyApp(context, here);
    }

    static void notifyApp(Context context, IMLocation location) {
        Intent intent = new Intent(ACTION_LOCATION_UPDATE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("location", InternalStorageUtility.serialize(location));
        context.sendBroadcast(intent);
    }
}
