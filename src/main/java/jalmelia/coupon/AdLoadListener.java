package jalmelia.coupon;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.WeakReference;

/**
 * The ad listener of the old phones' screen. With an interstitial it shows that interstitial as soon
 * as it has loaded. Without one it serves the screen's search ad and banner (one listener for both):
 * a loaded ad shows the ad area; when the search ad fails, the screen asks once for a banner with the
 * same query instead (searchAdLoaded marks that the search ad's turn is over); a later failure hides
 * the ad area.
 */
final class AdLoadListener extends AdListener {
    private final WeakReference<OldPhoneActivity> activityRef;
    private final InterstitialAd interstitialAd;

    AdLoadListener(OldPhoneActivity activity, InterstitialAd interstitialAd) {
        this.activityRef = new WeakReference<>(activity);
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdLoaded() {
        OldPhoneActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (interstitialAd != null) {
            interstitialAd.show();
        } else {
            activity.updateAdVisibility(true);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        OldPhoneActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || interstitialAd != null) {
            return;
        }
        if (!activity.searchAdLoaded) {
            activity.searchAdLoaded = true;
            activity.loadAd(activity.searchQuery, true);
        } else {
            activity.updateAdVisibility(false);
        }
    }
}
