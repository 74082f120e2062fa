/*
 * Stand-in for the OneAudience SDK (audience data collection), which no registry serves.
 * Plain stand-in: initialising it collects and sends nothing.
 */
package com.oneaudience.sdk;

import android.content.Context;

public final class OneAudience {
    private OneAudience() {
    }

    public static void init(Context context, String apiKey) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
    }
}
