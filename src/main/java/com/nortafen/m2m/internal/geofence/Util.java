package com.nortafen.m2m.internal.geofence;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.nortafen.m2m.R;
import com.nortafen.m2m.internal.geofence.locations.IMLocation;
import com.nortafen.m2m.internal.geofence.locations.LocationFixService;
import com.nortafen.m2m.internal.network.AdvertiserDecisionNetTask;
import com.nortafen.m2m.internal.network.CheckInNetTask;
import com.nortafen.m2m.internal.network.GetCheckInLocationNetTask;
import com.nortafen.m2m.internal.network.GetLocationsNetTask;
import com.nortafen.m2m.internal.network.IBeaconNotifyExitNetTask;
import com.nortafen.m2m.internal.network.IBeaconNotifyNetTask;
import com.nortafen.m2m.internal.network.LocationNotifyNetTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers for geofence intents, distance math, object persistence and message lookup; the
 * private constructor blocks instantiation.
 */
public final class Util {
    private Util() {
    
    }

    /**
     * Validates the HMAC on an intent
     *
     * @param context
     * @param intent
     */
    public static boolean isHmacValid(Context context, Intent intent) {
        // Both extras are written by signIntent under these keys, so the key names and the
        // algorithm must match on both sides.
        String uuid = intent.getStringExtra("inmarket.geofence.uuid");
        String hmac = intent.getStringExtra("inmarket.geofence.hmac");

        Config config = Config.load(context.getApplicationContext());
        String expectedHmac = hmacHex("HmacSHA1", uuid, config.notificationSecret);

        // A missing hmac extra is null here, which never equals the computed string, so the intent
        // is rejected.
        return expectedHmac.equals(hmac);
    }

    /**
     * Adds the UUID and HMAC to an intent
     *
     * @param context
     * @param intent
     */
    public static void signIntent(Context context, Intent intent) {
        Config config = Config.load(context.getApplicationContext());
        // A fresh random UUID per call gives every signed intent its own signature under the same
        // secret.
        String uuid = UUID.randomUUID().toString();
        String hmac = hmacHex("HmacSHA1", uuid, config.notificationSecret);
        intent.putExtra("inmarket.geofence.uuid", uuid);
        intent.putExtra("inmarket.geofence.hmac", hmac);
    }

    /**
     * Returns the lowercase hex MAC, or an empty string if the algorithm, key or message fails.
     * HmacSHA1 gives 20 bytes, so 40 hex characters.
     */
    public static String hmacHex(String type, String message, String secret) {
        String digest = "";
        try {
            Mac hmacInstance = Mac.getInstance(type);
            SecretKeySpec key;

            // String.getBytes uses the platform default charset, so signer and verifier must run
            // with the same one.
            key = new SecretKeySpec(secret.getBytes(), type);

            hmacInstance.init(key);
            // A null message is signed as the four bytes of "null" rather than failing.
            byte[] rawHmac = hmacInstance.doFinal(message == null ? "null".getBytes() : message.getBytes());
            StringBuilder sb = new StringBuilder(rawHmac.length * 2);
            int b;
            for (byte aRawHmac : rawHmac) {
                // Masking with 0xFF turns a negative byte into 0..255 before hex conversion; -1
                // becomes 255, "ff".
                b = aRawHmac & 0xFF;
                // Pads single-digit values so every byte is exactly two characters; 0x0A becomes
                // "0a", not "a".
                if (Integer.toHexString(b).length() == 1) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(b));
            }
            digest = sb.toString();
        } catch (Exception exp) {
            Log.e("exampleco.goefencing", "Exception [" + exp.getMessage() + "]", exp);
        }
        return digest;
    }

    public static void logGeofenceMessage(Context context, String message) {
    }

    /**
     * Finds the nearest location to the referenceLocation, after caclulating
     * the distance of the referenceLoaction to all other locations
     * Will also load the cached location if cache is empty
     *
     * @param context  context used to load the location cache
     * @param referenceLocation IMLocation to calculate distances from
     * @return nearest IMLocation from the cache
     */
    public static IMLocation findNearestLocation(Context context,
                                                 final IMLocation referenceLocation) {
        IMLocation nearestLocation = null;
        // The shared list is sorted in place and the comparator writes into each element, so all
        // of that work stays under this lock.
        synchronized (LocationFixService.locations) {
            if (LocationFixService.locations.size() == 0) {
                // An empty list triggers one load from the on-disk cache; if the cache is also
                // empty the method returns null.
                LocationFixService.loadLocationCache(context);
            }
            if (LocationFixService.locations.size() > 0) {
                // sort all locations by distance from referenceLocation
                sortByDistance(LocationFixService.locations, referenceLocation);
                nearestLocation = LocationFixService.locations.get(0);
                // cover the case when there is only one location already sorted
                if (LocationFixService.locations.size() == 1 || referenceLocation != null) {
                    nearestLocation.distance = Util.distanceMeters(referenceLocation, nearestLocation);
                }
            }
        }
        return nearestLocation;
    }

    public static void sortByDistance(List<IMLocation> locations, IMLocation referenceLocation) {
        Collections.sort(locations, new DistanceComparator().withReferenceLocation(referenceLocation));
    }

    /**
     * Calculates the distance between two IMLocations
     *
     * @param start IMLocation from where distance will be measured
     * @param end   IMLocation to calculate distance in meters from start
     * @return double value of distance in meters from start to end
     */
    public static double distanceMeters(IMLocation start, IMLocation end) {
        // Haversine distance from the start's user coordinates to the end's geofence coordinates.
        // One degree of latitude gives c = 0.017453, 3958.75 * c = 69.09 miles, times 1609 is
        // about 111,170 meters.
        double startLatitude = start.getUserLatitude();
        double endLatitude = end.getLatitude();
        double dLat = Math.toRadians(end.getLatitude() - start.getUserLatitude());
        double dLon = Math.toRadians(end.getLongitude() - start.getUserLongitude());

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(startLatitude)) * Math.cos(Math.toRadians(endLatitude)) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        // distance in miles
        double distance = 3958.75 * c;
        // convert miles to meters
        return distance * 1609;
    }

    /**
     * Calculates the distance between two IMLocations
     * Difference in this method is that is uses the userLatitude and userLongitude fields
     *
     * @param start IMLocation from where distance will be measured
     * @param end   IMLocation to calculate distance in meters from start
     * @return double value of distance in meters from start to end
     */
    public static double userDistanceMeters(IMLocation start, IMLocation end) {
        // Same formula as distanceMeters, but both ends use their user coordinates.
        double startLatitude = start.getUserLatitude();
        double endLatitude = end.getUserLatitude();
        double dLat = Math.toRadians(end.getUserLatitude() - start.getUserLatitude());
        double dLon = Math.toRadians(end.getUserLongitude() - start.getUserLongitude());

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(startLatitude)) * Math.cos(Math.toRadians(endLatitude)) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        // distance in miles
        double distance = 3958.75 * c;
        // convert miles to meters
        return distance * 1609;
    }

    /**
     * Converts feet to meters
     *
     * @param feet
     * @return meters
     */
    public static double feetToMeters(double feet) {
        // 0.3048 is the exact feet-to-meters factor; 10 feet gives 3.048 meters.
        return feet * 0.3048;
    }

    /**
     * saves any serializable object to a file
     * @param file the file where the object should be saved
     * @param object the object to save
     */
    public static void saveObject(File file, Serializable object) {
        // Overwrites any existing file. Errors are printed and swallowed, so the caller gets no
        // signal, and a partly written file can remain.
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            try {
                fos = new FileOutputStream(file);
                out = new ObjectOutputStream(fos);
                out.writeObject(object);
            } finally {
                if (out != null) {
                    // Closing the object stream first flushes its buffered data into the file
                    // stream.
                    out.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * loads a serializable object but does not force a cast
     * @param file the file from which the object is loaded
     * @return the object loaded from disk, or null on failure
     */
    public static Object loadObject(File file) {
        // Returns null for a missing, unreadable or corrupt file or an unknown class, and also
        // when the stored object itself was null.
        Object obj = null;
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            try {
                fis = new FileInputStream(file);
                in = new ObjectInputStream(fis);
                obj = in.readObject();
            } finally {
                if (in != null) {
                    in.close();
                }
                if (fis != null) {
                    fis.close();
                }
            }
        } catch (IOException | ClassNotFoundException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
        return obj;
    }

    /**
     * Given an error code, get a displayable error, as a string
     * @param context
     * @param errorCode
     * @return the error message
     */
    public static String getGeofenceErrorMessage(Context context, int errorCode) {
        Resources mResources = context.getResources();
        // Codes 1000 to 1002 match the Google Play services geofence status codes; any other value
        // gets the generic message.
        switch (errorCode) {
            case 1000: // geofence not available
                return mResources.getString(R.string.geofence_not_available);
            case 1001: // too many geofences
                return mResources.getString(R.string.geofence_too_many_geofences);
            case 1002: // too many pending intents
                return mResources.getString(R.string.geofence_too_many_pending_intents);
            default:
                return mResources.getString(R.string.unknown_geofence_error);
        }
    }

    /**
     * Maps the simple class name of a net task to a success description
     */
    public static String describeNetTask(String taskTag) {
        // Matches the simple class name case-insensitively. An unknown tag returns an empty
        // string, and a null tag throws.
        String desc = "";
        if (taskTag.equalsIgnoreCase(AdvertiserDecisionNetTask.class.getSimpleName())) {
            desc = "Successful Decision";
        } else if (taskTag.equalsIgnoreCase(CheckInNetTask.class.getSimpleName())) {
            desc = "Successful Checkin Request";
        } else if (taskTag.equalsIgnoreCase(GetLocationsNetTask.class.getSimpleName())) {
            desc = "Successful  Locations Request";
        } else if (taskTag.equalsIgnoreCase(GetCheckInLocationNetTask.class.getSimpleName())) {
            desc = "Successful Checkin Locations Request";
        } else if (taskTag.equalsIgnoreCase(IBeaconNotifyNetTask.class.getSimpleName())) {
            desc = "Successful Beacon Notify";
        } else if (taskTag.equalsIgnoreCase(IBeaconNotifyExitNetTask.class.getSimpleName())) {
            desc = "Successful Beacon Exit";
        } else if (taskTag.equalsIgnoreCase(LocationNotifyNetTask.class.getSimpleName())) {
            desc = "Successful Location Notify";
        }
        return desc;
    }

    /**
     * Comparator to sort locations by their distance from a reference location
     */
    static final class DistanceComparator implements Comparator<IMLocation> {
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
}
