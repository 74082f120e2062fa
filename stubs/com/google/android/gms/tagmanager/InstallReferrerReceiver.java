/*
 * Stand-in for Google Tag Manager's install referrer receiver
 * (com.google.android.gms:play-services-tagmanager), which no registry serves. Plain stand-in:
 * the referrer of an INSTALL_REFERRER broadcast is kept in memory and sent nowhere.
 */
package com.google.android.gms.tagmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class InstallReferrerReceiver extends BroadcastReceiver {
    private static volatile String lastReferrer;

    public InstallReferrerReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            String referrer = intent.getStringExtra("referrer");
            if (referrer != null) {
                lastReferrer = referrer;
            }
        }
    }
}
