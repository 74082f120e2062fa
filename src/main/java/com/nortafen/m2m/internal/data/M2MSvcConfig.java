package com.nortafen.m2m.internal.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The M2M SDK's service settings, kept in the app's private preferences: the publisher key given
 * at start-up, the icon of the SDK's notifications, the engagement page the web view loads and the
 * user's geofencing opt-in.
 */
public class M2MSvcConfig {
    /** The engagement page, until the SDK's server names another. */
    public static final String DEFAULT_WEBVIEW_URL = "https://cdn.example/m2m/webview.html";

    private static M2MSvcConfig instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private M2MSvcConfig(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences("m2m_svc_config", Context.MODE_PRIVATE);
    }

    public static synchronized M2MSvcConfig instance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new M2MSvcConfig(context);
        }
        return instance;
    }

    public String getPublisherKey() {
        return prefs.getString("publisher_key", null);
    }

    public void setPublisherKey(String key) {
        prefs.edit().putString("publisher_key", key).apply();
    }

    /** 0 while the host app has named none. */
    public int getNotificationIcon() {
        return prefs.getInt("notification_icon", 0);
    }

    public void setNotificationIcon(int iconResId) {
        prefs.edit().putInt("notification_icon", iconResId).apply();
    }

    public String getWebViewUrl() {
        return prefs.getString("webview_url", DEFAULT_WEBVIEW_URL);
    }

    public void setWebViewUrl(String url) {
        prefs.edit().putString("webview_url", url).apply();
    }

    public boolean isOptedInForGeofencing() {
        return prefs.getBoolean("geofencing_opt_in", true);
    }
}
