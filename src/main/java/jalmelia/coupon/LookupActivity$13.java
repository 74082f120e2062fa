package jalmelia.coupon;

/**
 * Cancels the pending location timeout before the first-run check, so the timeout cannot fire
 * afterwards.
 */
class LookupActivity$13 implements Runnable {
    final LookupActivity activity;

    LookupActivity$13(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void run() {
        this.activity.getHandler().removeCallbacks(this.activity.locationTimeoutTask);
        this.activity.checkFirstRun();
    }
}
