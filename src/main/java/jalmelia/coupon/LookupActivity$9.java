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
        this.activity.runOnUiThread(new LoadAdsTask(this, text));
    }

    /**
     * Runs on the UI thread and loads ads for the captured query, passing false.
     */
    static class LoadAdsTask implements Runnable {
        final LookupActivity$9 outer;
        final String text;

        LoadAdsTask(LookupActivity$9 lookupActivity$9, String str) {
            this.outer = lookupActivity$9;
            this.text = str;
        }

        @Override
        public void run() {
            this.outer.activity.loadAds(this.text, false);
        }
    }
}
