/*
 * Stand-in for the Flurry mediation adapter of Google Mobile Ads (com.google.ads.mediation:flurry),
 * which no registry serves: the extras the code hands to an ad request (kept, never sent).
 */
package com.google.ads.mediation.flurry;

import com.google.android.gms.ads.mediation.NetworkExtras;

public final class FlurryAdapterExtras implements NetworkExtras {
    private String adSpace;
    private boolean logEnabled;

    public FlurryAdapterExtras() {
    }

    public void setAdSpace(String adSpace) {
        this.adSpace = adSpace;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }
}
