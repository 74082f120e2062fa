package com.dratelin.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dratelin.AppLifecycle;
import com.dratelin.model.Config;
import com.dratelin.model.beacon.BeaconTracker;
import com.dratelin.model.commonpayload.CommonPayload;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The beacon SDK's stored state (shared preferences "com.dratelin.prefs", objects as JSON): the
 * config and when it was last fetched, the cached advertising id, the beacons in range and the
 * dates campaigns were shown. The server's base URL and the customer's credentials come from the
 * host app's manifest meta-data ("com.dratelin.baseUrl", "com.dratelin.credentials").
 */
public final class AppPrefs {

    static final String PREFS = "com.dratelin.prefs";
    static final String DEFAULT_BASE_URL = "https://api.example/dratelin";

    private static final String KEY_CONFIG = "config";
    private static final String KEY_LAST_CONFIG_UPDATE = "lastConfigUpdate";
    private static final String KEY_IDFA = "idFA";
    private static final String KEY_BEACON_TRACKERS = "beaconTrackers";
    private static final String KEY_CAMPAIGN_NOTIFICATIONS = "campaignNotifications";

    private static final Gson GSON = new Gson();

    private AppPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Loads the stored state and starts following whether the host app is in front. */
    public static void init(Context context) {
        prefs(context);
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            AppLifecycle.getInstance().register((Application) app);
        }
    }

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            return data == null ? null : data.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getBaseUrl(Context context) {
        String url = metaData(context, "com.dratelin.baseUrl");
        return url == null ? DEFAULT_BASE_URL : url;
    }

    public static String getCredentials(Context context) {
        return metaData(context, "com.dratelin.credentials");
    }

    public static String getAuthToken(Context context) {
        Config config = getCachedConfig(context);
        return config == null ? null : config.getAuthToken();
    }

    public static long getLastConfigUpdate(Context context) {
        return prefs(context).getLong(KEY_LAST_CONFIG_UPDATE, 0L);
    }

    public static void setLastConfigUpdate(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_CONFIG_UPDATE, time).apply();
    }

    public static void saveConfig(Context context, Config config) {
        prefs(context).edit().putString(KEY_CONFIG, GSON.toJson(config)).apply();
    }

    /** The last config stored, or null when none has been fetched yet. */
    public static Config getCachedConfig(Context context) {
        String json = prefs(context).getString(KEY_CONFIG, null);
        return json == null ? null : GSON.fromJson(json, Config.class);
    }

    /** The customer's config: the last one stored, null before the first setup has fetched one. */
    public static Config getConfig(Context context) {
        return getCachedConfig(context);
    }

    public static void saveIdFA(Context context, CommonPayload.IdFA idFA) {
        prefs(context).edit().putString(KEY_IDFA, GSON.toJson(idFA)).apply();
    }

    public static CommonPayload.IdFA getCachedIdFA(Context context) {
        String json = prefs(context).getString(KEY_IDFA, null);
        return json == null ? null : GSON.fromJson(json, CommonPayload.IdFA.class);
    }

    /** This app and device, with the cached advertising id. */
    public static CommonPayload getCommonPayload(Context context) {
        CommonPayload payload = new CommonPayload(context);
        payload.setIdFA(getCachedIdFA(context));
        return payload;
    }

    /** The beacons in range, by "UUID_major_minor"; a map that may be changed and saved back. */
    public static Map<String, BeaconTracker> getBeaconTrackers(Context context) {
        String json = prefs(context).getString(KEY_BEACON_TRACKERS, null);
        Map<String, BeaconTracker> trackers = json == null ? null
                : GSON.<Map<String, BeaconTracker>>fromJson(json, new TypeToken<HashMap<String, BeaconTracker>>() {}.getType());
        return trackers == null ? new HashMap<String, BeaconTracker>() : trackers;
    }

    public static void saveBeaconTrackers(Context context, Map<String, BeaconTracker> trackers) {
        prefs(context).edit().putString(KEY_BEACON_TRACKERS, GSON.toJson(trackers)).apply();
    }

    /** The day each campaign was last shown, by campaign id; a map that may be changed and saved back. */
    public static Map<String, String> getCampaignNotifications(Context context) {
        String json = prefs(context).getString(KEY_CAMPAIGN_NOTIFICATIONS, null);
        Map<String, String> shown = json == null ? null
                : GSON.<Map<String, String>>fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
        return shown == null ? new HashMap<String, String>() : shown;
    }

    public static void saveCampaignNotifications(Context context, Map<String, String> shown) {
        prefs(context).edit().putString(KEY_CAMPAIGN_NOTIFICATIONS, GSON.toJson(shown)).apply();
    }
}
