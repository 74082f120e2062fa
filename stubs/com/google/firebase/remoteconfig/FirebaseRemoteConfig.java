/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry
 * serves. It holds the defaults that the code sets (from an XML defaults resource) and the values
 * activated from a fetch: fetchAndActivate asks the backend stand-in (FETCH_URL, stubs/backend) for
 * the app's config, a JSON object of keys and string values, on a background thread, and activates
 * it; a failed fetch keeps the values in force. As in the library, an activated value wins over the
 * default, keys with neither give the static values ("", 0, false), and the values are kept for the
 * process.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONObject;

import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    /** Where the backend stand-in serves an app's config (the app named by its package). */
    static final String FETCH_URL = "https://remoteconfig.example/config?app=";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private final Executor fetchExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "remote-config-fetch");
        thread.setDaemon(true);
        return thread;
    });
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        if (settings == null) {
            throw new NullPointerException("settings");
        }
        this.settings = settings;
    }

    /** Reads the defaults from an XML resource: defaultsMap/entry/(key, value). */
    public void setDefaultsAsync(int resourceId) {
        Context context = applicationContext();
        if (context == null) {
            throw new IllegalStateException("No application context to read the defaults resource from");
        }
        Map<String, String> parsed = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            parsed.put(key, value);
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the remote config defaults", e);
        } finally {
            parser.close();
        }
        synchronized (defaults) {
            defaults.clear();
            defaults.putAll(parsed);
        }
    }

    /**
     * Fetches the app's config from the backend and activates it, off the calling thread. The task
     * gives true when the fetched values replaced other ones, false when they were the ones in
     * force; it fails (and the values in force stay) when the backend can't be reached or answers
     * with an error.
     */
    public com.google.android.gms.tasks.Task<Boolean> fetchAndActivate() {
        Context context = applicationContext();
        String app = context == null ? "" : context.getPackageName();
        return com.google.android.gms.tasks.Tasks.call(fetchExecutor, () -> {
            JSONObject config = new JSONObject(fetch(FETCH_URL + URLEncoder.encode(app, "UTF-8")));
            Map<String, String> fetched = new HashMap<>();
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, config.get(key).toString());
            }
            synchronized (activated) {
                if (fetched.equals(activated)) {
                    return false;
                }
                activated.clear();
                activated.putAll(fetched);
                return true;
            }
        });
    }

    private static String fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Fetch failed: HTTP " + connection.getResponseCode() + " from " + address);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                return body.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public long getLong(String key) {
        return getValue(key).asLong();
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        synchronized (activated) {
            String value = activated.get(key);
            if (value != null) {
                return new FirebaseRemoteConfigValue(value, VALUE_SOURCE_REMOTE);
            }
        }
        synchronized (defaults) {
            String value = defaults.get(key);
            if (value != null) {
                return new FirebaseRemoteConfigValue(value, VALUE_SOURCE_DEFAULT);
            }
        }
        return new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
    }

    static Context applicationContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
