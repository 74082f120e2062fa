package com.nortafen.m2m.internal;

import android.content.Intent;

import com.nortafen.m2m.internal.geofence.utils.M2MError;

/**
 * What the engagement page's events reach (M2MWebViewClient calls these by name, with the web view
 * first, on the main thread).
 */
public interface M2MWebViewClientListener {
    void onPageLoadFinished(M2MWebView webView);

    void loadFinished(M2MWebView webView);

    void preloadCompleted(M2MWebView webView);

    void show(M2MWebView webView);

    void beginUnload(M2MWebView webView);

    void removeM2MWebViewActivity(M2MWebView webView);

    void fireIntent(M2MWebView webView, Intent intent);

    void willSendRequestWithUrl(M2MWebView webView, String url);

    void showPendingAd(M2MWebView webView);

    void rangeBeacons(M2MWebView webView);

    void onError(M2MError error, M2MWebView webView);
}
