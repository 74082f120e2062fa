/*
 * Runs once a location fix arrives: it cancels the pending location timeout so it cannot fire
 * later, then continues with checkFirstRun.
 */
package jalmelia.coupon;

class LookupLoadAfterFix implements Runnable {
    final LookupActivity activity;

    LookupLoadAfterFix(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void run() {
        this.activity.getHandler().removeCallbacks(this.activity.locationTimeoutTask);
        this.activity.checkFirstRun();
    }
}
