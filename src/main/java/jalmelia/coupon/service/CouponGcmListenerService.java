/*
 * Copies each received GCM message bundle into a bare Intent and passes it to M2MBeaconMonitor.p,
 * but only on API 15 or later and when M2MBeaconMonitor.ap(this) returns true.
 */
package jalmelia.coupon.service;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.nortafen.m2m.M2MBeaconMonitor;

public class CouponGcmListenerService extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, Bundle data) {
        Intent intent = new Intent();
        intent.putExtras(data);

        if (isApiLevelSupported() && (M2MBeaconMonitor.ap(this))) {
            M2MBeaconMonitor.p(intent);
        }
    }

    private boolean isApiLevelSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }
}
