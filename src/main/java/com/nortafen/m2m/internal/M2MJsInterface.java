package com.nortafen.m2m.internal;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The engagement page's way to the SDK besides navigating: window.M2MWebView.send("m2m://...")
 * delivers the message as if the page had loaded that URL.
 */
public class M2MJsInterface {
    private final M2MWebView webView;

    public M2MJsInterface(M2MWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void send(final String url) {
        new Handler(Looper.getMainLooper()).post(() -> webView.getClient().shouldOverrideUrlLoading(webView, url));
    }
}
