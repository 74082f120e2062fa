/*
 * Receiver that handles location updates delivered as a serialized IMLocation byte array under the
 * "location" extra. When the reaction is NOTIFICATION and a latitude and longitude are already
 * stored, it picks the incoming location if non-zero, else the stored one, and starts
 * LocationUpdatesService with action load_deals. Then, for every decoded location, it saves the
 * incoming coordinates when non-zero and the reaction name, so the stored values checked above
 * come from an earlier broadcast.
 */
package jalmelia.coupon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.cocosw.favor.FavorAdapter;
import com.nortafen.m2m.internal.geofence.locations.IMLocation;
import com.nortafen.m2m.internal.geofence.locations.IMLocationNotifier;
import com.nortafen.m2m.internal.geofence.utils.InternalStorageUtility;
import com.telvavio.service.LocationUpdatesService;

import jalmelia.coupon.tools.Logger2;

public class LocationNotificationsReceiver extends BroadcastReceiver {
    private static final String TAG = LocationNotificationsReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // we got update from M2M
        if (intent != null && intent.hasExtra("location")) {
            // The deserialized object is cast to IMLocation; a null result makes the receiver do
            // nothing.
            IMLocation imLocation = (IMLocation) InternalStorageUtility.deserialize(intent.getByteArrayExtra("location"));
            if (imLocation != null) {
                // A new adapter and LocationStorage are built on every broadcast; the receiver
                // keeps no fields besides TAG.
                FavorAdapter adapter = new FavorAdapter.Builder(context).build();
                LocationStorage locationStorage = adapter.create(LocationStorage.class);

                // notification reaction and a stored location is known
                if (imLocation.getReaction() == IMLocationNotifier.Reaction.NOTIFICATION
                        && !TextUtils.isEmpty(locationStorage.getStoredLatitude())
                        && !TextUtils.isEmpty(locationStorage.getStoredLongitude())) {
                    // use current location if able
                    Location currentLocation = new Location(LocationManager.NETWORK_PROVIDER);
                    // if we got location from M2M - use it in a priority
                    if (imLocation.getLocation() != null && (imLocation.getLocation().getLongitude() != 0 || imLocation.getLocation().getLatitude() != 0)) {
                        // A location at exactly 0,0 counts as absent, so the stored coordinates
                        // are used instead.
                        currentLocation = imLocation.getLocation();
                    } else {
                        // Stored coordinates are strings; parseDouble throws NumberFormatException
                        // if they are non-empty but not numeric.
                        currentLocation.setLatitude(Double.parseDouble(locationStorage.getStoredLatitude()));
                        currentLocation.setLongitude(Double.parseDouble(locationStorage.getStoredLongitude()));
                    }

                    startDealsNotification(context, currentLocation);
                }

                // save current lat, long if we got them
                if (imLocation.getLocation() != null && (imLocation.getLocation().getLongitude() != 0 || imLocation.getLocation().getLatitude() != 0)) {
                    locationStorage.setStoredLatitude(String.valueOf(imLocation.getLocation().getLatitude()));
                    locationStorage.setStoredLongitude(String.valueOf(imLocation.getLocation().getLongitude()));
                }
                // save current reaction
                locationStorage.setStoredReaction(imLocation.getReaction().name());
            }
        }
    }

    /**
     * Start notification for a new location
     */
    private void startDealsNotification(Context context, Location location) {
        // prepare intent to start service
        Logger2.log("info", "preparing a notification, lat: " + location.getLatitude() + ", lng: " + location.getLongitude());
        // The service receives the chosen Location as a Parcelable extra under
        // com.google.android.location.LOCATION, together with the action load_deals.
        Intent startIntent = new Intent(context, LocationUpdatesService.class);
        startIntent.setAction("load_deals");
        startIntent.putExtra("com.google.android.location.LOCATION", location);
        context.startService(startIntent);
        Logger2.log(TAG, "started notification servcie");
    }
}
