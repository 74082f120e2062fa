/*
 * Stand-in for the Google Mobile Ads SDK's AdMob adapter (com.google.android.gms:play-services-ads),
 * which no registry serves. The code only uses the class as the key of its network extras Bundle.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
