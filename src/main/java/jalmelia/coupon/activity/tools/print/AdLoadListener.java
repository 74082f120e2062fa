package jalmelia.coupon.activity.tools.print;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.WeakReference;

/**
 * The ad listener that the print options dialog shares between its search ad and its banner: a
 * loaded ad marks the dialog's ad as ready and shows the search ad view; when the search ad fails,
 * the dialog asks once for a banner instead (loadAds(true)); later failures change nothing.
 */
final class AdLoadListener extends AdListener {

    private final WeakReference<PrintOptionsDialogActivity> activityRef;
    private boolean fellBackToBanner;

    AdLoadListener(PrintOptionsDialogActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onAdLoaded() {
        PrintOptionsDialogActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.adReady = true;
        if (activity.searchAdView != null) {
            activity.searchAdView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        PrintOptionsDialogActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.adReady || fellBackToBanner) {
            return;
        }
        fellBackToBanner = true;
        activity.loadAds(true);
    }
}
