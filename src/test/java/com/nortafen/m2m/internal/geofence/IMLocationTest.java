/*
 * Checks the geofence location type across InternalStorageUtility's byte serialisation, the form
 * in which it is handed to the app. A fence built from a device fix's user location keeps its
 * reaction, coordinates and accuracy, and compares equal after the round trip. The Android
 * Location it was built from is not carried over. Bytes that cannot be read, and objects that
 * cannot be written, give null rather than an exception.
 */
package com.nortafen.m2m.internal.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import com.nortafen.m2m.internal.geofence.locations.IMLocation;
import com.nortafen.m2m.internal.geofence.locations.IMLocationNotifier;
import com.nortafen.m2m.internal.geofence.utils.InternalStorageUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

/** The location the geofence SDK hands to the app as bytes (LocationNotificationsReceiver reads it). */
@RunWith(AppTestRunner.class)
public class IMLocationTest {

    @Test
    public void aLocationKeepsItsFenceAndReactionThroughTheBytesButNotTheDeviceFix() {
        Location fix = new Location("gps");
        fix.setLatitude(40.7580);
        fix.setLongitude(-73.9855);
        fix.setAccuracy(12f);
        IMLocation user = new IMLocation(fix);
        // The fence is built from the wrapper's toUserLocation(); the fix's coordinates and
        // accuracy reach it, while the wrapper itself reports latitude 0.0.
        IMLocation fence = new IMLocation(user.toUserLocation());
        fence.setReaction(IMLocationNotifier.Reaction.NOTIFICATION);

        IMLocation back = (IMLocation) InternalStorageUtility.deserialize(InternalStorageUtility.serialize(fence));

        assertEquals(IMLocationNotifier.Reaction.NOTIFICATION, back.getReaction());
        assertEquals(40.7580, back.getLocation().getLatitude(), 1e-9);
        assertEquals(-73.9855, back.getLocation().getLongitude(), 1e-9);
        assertEquals(12.0, back.getAccuracy(), 1e-9);
        assertEquals(fence, back);
        // androidLocation is not in the bytes, yet fence still equals back, so equality does not
        // depend on it.
        assertNull(back.androidLocation);
        // a device fix has no fence coordinates of its own
        assertEquals(0.0, user.getLocation().getLatitude(), 0);
        // user holds the raw fix rather than fence coordinates, so it does not equal the read-back
        // fence.
        assertNotEquals(user, back);
    }

    @Test
    public void unreadableBytesGiveNoLocation() {
        // Three arbitrary bytes are not a serialised stream, so reading gives null.
        assertNull(InternalStorageUtility.deserialize(new byte[] {1, 2, 3}));
        // A plain Object is not Serializable, so writing a list that holds one fails and serialize
        // returns null.
        assertNull(InternalStorageUtility.serialize(new java.util.ArrayList<Object>(java.util.List.of(new Object()))));
    }
}
