/*
 * Host stand-in for Play services' location settings check (the served play-services-location's
 * SettingsClient), which asks the Play services app that the host lacks. The host's location setting
 * is on, with GPS and network location present and usable (no Bluetooth), so every check succeeds;
 * whether there is a fix is the provider's matter (ShadowFusedLocationProviderClient).
 */
package jalmelia.coupon.host;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SettingsClient.class)
public class ShadowSettingsClient {
    @Implementation
    protected Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationSettingsResponse response = new LocationSettingsResponse();
        // gps usable, network usable, ble usable, gps present, network present, ble present
        response.setResult(new LocationSettingsResult(Status.RESULT_SUCCESS,
                new LocationSettingsStates(true, true, false, true, true, false)));
        return Tasks.forResult(response);
    }
}
