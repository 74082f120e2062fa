/*
 * Stand-in for the M2M SDK's engagement web view client (its other version's webview package; not
 * in the tree): it keeps the listeners of the web view's events and tells them of an error.
 */
package com.nortafen.m2m.internal.webview;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.geofence.utils.M2MError;

import java.util.ArrayList;
import java.util.List;

public class M2MWebViewClient {
    public AnalyticsManager analyticsManager;
    private final List<GenericM2MWebViewClientListener> listeners = new ArrayList<>();

    public void addListener(GenericM2MWebViewClientListener listener) {
        listeners.add(listener);
    }

    public void removeListener(GenericM2MWebViewClientListener listener) {
        listeners.remove(listener);
    }

    void onError(M2MError error, M2MWebView webView) {
        for (GenericM2MWebViewClientListener listener : new ArrayList<>(listeners)) {
            listener.onError(error, webView);
        }
    }
}
