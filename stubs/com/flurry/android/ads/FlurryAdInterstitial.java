/*
 * Stand-in for Flurry Ads (com.flurry.android:ads), which no registry serves. Plain stand-in:
 * an interstitial that is never filled: fetchAd() reports a fetch error to the listener.
 */
package com.flurry.android.ads;

import android.content.Context;

public final class FlurryAdInterstitial {
    /** The error code reported when no ad could be fetched (no ad server can be reached). */
    static final int NO_FILL = 1;

    private final String adSpace;
    private FlurryAdInterstitialListener listener;

    public FlurryAdInterstitial(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public void setListener(FlurryAdInterstitialListener listener) {
        this.listener = listener;
    }

    /** No ad server can be reached, so every fetch ends in a fetch error. */
    public void fetchAd() {
        if (listener != null) {
            listener.onError(this, FlurryAdErrorType.FETCH, NO_FILL);
        }
    }

    /** Shows nothing: no interstitial is ever fetched. */
    public void displayAd() {
    }
}
