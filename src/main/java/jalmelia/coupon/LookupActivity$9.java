package jalmelia.coupon;

/**
 * Reads the last search query on the current thread, then posts the ad loading to the UI thread.
 */
class LookupActivity$9 implements Runnable {
    final LookupActivity activity;

    LookupActivity$9(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void run() {
        String text = this.activity.getLastSearchQuery();
        this.activity.runOnUiThread(new LookupActivity$9$1(this, text));
    }
}
