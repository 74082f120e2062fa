/*
 * Stand-in for the M2M SDK's engagement web view of its other version (webview package; the built
 * SDK's is internal.M2MWebView): one per process. There is no engagement server here, so preparing
 * an engagement ends in an error that its client tells the listener.
 */
package com.nortafen.m2m.internal.webview;

import android.content.Context;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.geofence.utils.M2MError;

public class M2MWebView {
    public enum State { UNDEFINED, ERROR, UNLOADED }

    private static M2MWebView instance;
    private static State state = State.UNDEFINED;

    public AnalyticsManager analyticsManager;
    private final M2MWebViewClient client = new M2MWebViewClient();

    public static synchronized M2MWebView getInstance(Context context) {
        if (instance == null) {
            instance = new M2MWebView();
        }
        return instance;
    }

    public static synchronized State getState() {
        return state;
    }

    /** Clears what an earlier engagement left, then runs next. */
    public void resetIfNeeded(Runnable next) {
        if (state != State.UNDEFINED) {
            unload();
        }
        next.run();
    }

    public void prepare(GenericM2MWebViewClientListener listener) {
        client.addListener(listener);
        setState(State.ERROR);
        client.onError(new M2MError(-1, "engagement server unavailable"), this);
    }

    public M2MWebViewClient getWebViewClient() {
        return client;
    }

    public void unload() {
        setState(State.UNLOADED);
    }

    private static synchronized void setState(State newState) {
        state = newState;
    }
}
