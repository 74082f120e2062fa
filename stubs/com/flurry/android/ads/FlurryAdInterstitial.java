/*
 * Stand-in for Flurry Ads (com.flurry.android:ads), which no registry serves. Plain stand-in:
 * an interstitial that is never filled (the code only receives it in listener callbacks).
 */
package com.flurry.android.ads;

public final class FlurryAdInterstitial {
    private FlurryAdInterstitial() {
    }

    /** Shows nothing: no interstitial is ever fetched. */
    public void displayAd() {
    }
}
