/*
 * Reads the activity's last search query, then reloads ads for that query on the UI thread.
 */
package jalmelia.coupon;

class LookupLastQueryReader implements Runnable {
    final LookupActivity activity;

    LookupLastQueryReader(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void run() {
        String text = this.activity.getLastSearchQuery();
        // loadAds touches the UI, so it is handed to the UI thread; if run is already on that
        // thread, runOnUiThread calls it at once.
        this.activity.runOnUiThread(new LoadAdsTask(this, text));
    }

    static class LoadAdsTask implements Runnable {
        final LookupLastQueryReader outer;
        final String text;

        LoadAdsTask(LookupLastQueryReader lookupLastQueryReader, String str) {
            this.outer = lookupLastQueryReader;
            this.text = str;
        }

        @Override
        public void run() {
            // The false argument is passed to loadAds unchanged for every reload.
            this.outer.activity.loadAds(this.text, false);
        }
    }
}
