/*
 * Ends an ad delay: clears the activity's adDelayPending flag and resets the stored ad delay count
 * to 0.
 */
package jalmelia.coupon;

import com.telvavio.preferences.AppPreferences;

class LookupAdDelayEnd implements Runnable {
    final LookupActivity activity;

    LookupAdDelayEnd(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void run() {
        this.activity.adDelayPending = false;
        AppPreferences.getInstance(this.activity).setAdDelayCount(0);
    }
}
