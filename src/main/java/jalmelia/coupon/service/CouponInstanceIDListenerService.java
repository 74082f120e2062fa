/*
 * On an instance ID token refresh, starts RegistrationIntentService with an explicit intent
 * carrying no extras.
 */
package jalmelia.coupon.service;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class CouponInstanceIDListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
