/*
 * Stand-in for the AppLovin SDK (com.applovin:applovin-sdk), which no registry serves.
 * Plain stand-in: initialising it starts nothing, as no ad is ever served.
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("No context specified");
        }
    }
}
