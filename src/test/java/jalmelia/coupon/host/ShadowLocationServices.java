/*
 * Host stand-in for Play services' LocationServices (the served play-services-location): its API and
 * clients stay the library's own, and its FusedLocationApi answers on the host from the device's
 * fix (ShadowFusedLocationProviderClient.Api) instead of through the Play services app that the host
 * lacks.
 */
package jalmelia.coupon.host;

import com.google.android.gms.location.LocationServices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@Implements(LocationServices.class)
public class ShadowLocationServices {
    @Implementation
    protected static void __staticInitializer__() {
        Shadow.directInitialize(LocationServices.class);
        ReflectionHelpers.setStaticField(LocationServices.class, "FusedLocationApi", new ShadowFusedLocationProviderClient.Api());
    }
}
