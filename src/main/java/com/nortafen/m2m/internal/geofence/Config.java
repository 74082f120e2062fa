package com.nortafen.m2m.internal.geofence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Settings of the geofence service: the secret its own intents are signed with (made once per
 * install), whether the platform's geofencing or the SDK's own distance check is used, the time
 * between fixes, the default range of a location (feet) and the dwell time (seconds).
 */
public class Config {
    public String notificationSecret;
    public boolean useGeoFenceApi;
    public int sleepSeconds;
    public double topOppRange;
    public int dwellTime;

    private Config() {
    }

    public static Config load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("m2m_geofence_config", Context.MODE_PRIVATE);
        if (!prefs.contains("notification_secret")) {
            prefs.edit().putString("notification_secret", UUID.randomUUID().toString()).commit();
        }
        Config config = new Config();
        config.notificationSecret = prefs.getString("notification_secret", null);
        config.useGeoFenceApi = prefs.getBoolean("use_geofence_api", false);
        config.sleepSeconds = prefs.getInt("sleep_seconds", 300);
        config.topOppRange = prefs.getFloat("top_opp_range", 500f);
        config.dwellTime = prefs.getInt("dwell_time", 60);
        return config;
    }
}
