/*
 * Stand-in for the Cuebiq SDK (location data collection), which no registry serves.
 * Plain stand-in: initialising it collects and sends nothing.
 */
package com.cuebiq.cuebiqsdk;

import android.content.Context;

public final class CuebiqSDK {
    private CuebiqSDK() {
    }

    public static void initialize(Context context, String appKey) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
    }
}
