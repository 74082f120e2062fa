/*
 * Stand-in for the M2M SDK's base listener of its engagement web view (its other version's webview
 * package; not in the tree): each event is logged, and a subclass adds what it does.
 */
package com.nortafen.m2m.internal.webview;

import com.nortafen.m2m.internal.geofence.utils.M2MError;
import com.nortafen.m2m.internal.log.Log;

public class GenericM2MWebViewClientListener {
    private static final String TAG = "inmarket.M2MWebView";

    public void preloadCompleted(M2MWebView webView) {
        Log.aCB.d(TAG, "preloadCompleted");
    }

    public void loadFinished(M2MWebView webView) {
        Log.aCB.d(TAG, "loadFinished");
    }

    public void onError(M2MError error, M2MWebView webView) {
        Log.aCB.e(TAG, "onError " + error.toJson());
    }

    public void removeM2MWebViewActivity(M2MWebView webView) {
        Log.aCB.d(TAG, "removeM2MWebViewActivity");
    }
}
