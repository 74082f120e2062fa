package jalmelia.coupon;

/**
 * Runs on the UI thread and loads ads for the captured query, passing false.
 */
class LookupActivity$9$1 implements Runnable {
    final LookupActivity$9 outer;
    final String text;

    LookupActivity$9$1(LookupActivity$9 lookupActivity$9, String str) {
        this.outer = lookupActivity$9;
        this.text = str;
    }

    @Override
    public void run() {
        this.outer.activity.loadAds(this.text, false);
    }
}
