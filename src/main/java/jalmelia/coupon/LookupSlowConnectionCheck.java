/*
 * Removes any other queued posts of this same task from the handler, then shows the
 * slow-connection notice if it is needed.
 */
package jalmelia.coupon;

class LookupSlowConnectionCheck implements Runnable {
    final LookupActivity activity;

    LookupSlowConnectionCheck(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void run() {
        this.activity.getHandler().removeCallbacks(this);
        this.activity.showSlowConnectionIfNeeded();
    }
}
