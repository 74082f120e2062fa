/*
 * Stand-in for the WPS/XPS Wi-Fi positioning SDK (package com.fenbetia), which no registry
 * serves. Plain stand-in: positions come from the SDK's location server,
 * which cannot be had, so every request reports WPS_ERROR_SERVER_UNAVAILABLE to the callback (on
 * the main thread); while the callback answers WPS_CONTINUE the request is retried a second
 * later, up to 10 tries, and done() ends it.
 * Needs src/main/java/com/fenbetia/wps/WPSAuthentication.java (the project's file, in compile-excludes.txt) compiled.
 */
package com.fenbetia.wps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WPS {
    static final int MAX_TRIES = 10;
    static final long RETRY_MILLIS = 1000L;

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());

    public WPS(Context context) {
        this.context = context;
    }

    public void getLocation(WPSAuthentication authentication, WPSStreetAddressLookup streetAddressLookup, WPSLocationCallback callback) {
        request(authentication, callback, 1);
    }

    void request(final WPSAuthentication authentication, final WPSLocationCallback callback, final int attempt) {
        handler.post(() -> {
            WPSReturnCode code = authentication == null ? WPSReturnCode.WPS_ERROR_UNAUTHORIZED : WPSReturnCode.WPS_ERROR_SERVER_UNAVAILABLE;
            WPSContinuation next = callback.handleError(code);
            if (next == WPSContinuation.WPS_CONTINUE && attempt < MAX_TRIES) {
                handler.postDelayed(() -> request(authentication, callback, attempt + 1), RETRY_MILLIS);
            } else {
                callback.done();
            }
        });
    }
}
