package ads;

import com.google.android.gms.ads.AdRequest;

/**
 * One full-screen ad source as the ad loaders see it: it loads with a request, shows what it
 * loaded, and tells its AdCallback how that went. Its name tags the analytics events.
 */
public interface AdFormat {

    /** What a loader hears from the source it asked. */
    interface AdCallback {
        void onAdLoaded();

        void onAdOpened();

        void onAdFailed(int errorCode, Throwable t);
    }

    String getName();

    void loadAd(AdRequest request);

    /** Shows the loaded ad; false when nothing was shown. */
    boolean show();

    /** Milliseconds the last load took, from loadAd to its answer. */
    long getElapsedTime();
}
