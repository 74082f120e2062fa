/*
 * Host stand-in for Play services' advertising ID (the served play-services-ads-identifier), which
 * the Play services app that the host lacks gives: a random ID made once per install, with limit ad
 * tracking off. As the served client, it refuses to answer on the main thread.
 */
package jalmelia.coupon.host;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdvertisingIdClient.class)
public class ShadowAdvertisingIdClient {
    /** The install (the Application) that the ID was made for. */
    private static Object install;
    private static String advertisingId;

    @Implementation
    protected static synchronized AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        if (install != RuntimeEnvironment.getApplication()) {
            install = RuntimeEnvironment.getApplication();
            advertisingId = UUID.randomUUID().toString();
        }
        return new AdvertisingIdClient.Info(advertisingId, false);
    }
}
