package jalmelia.coupon;

/**
 * Removes its own queued posts from the handler, then shows the slow-connection notice if needed.
 */
class LookupActivity$14 implements Runnable {
    final LookupActivity activity;

    LookupActivity$14(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void run() {
        this.activity.getHandler().removeCallbacks(this);
        this.activity.showSlowConnectionIfNeeded();
    }
}
