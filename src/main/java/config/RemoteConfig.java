package config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The app's remote settings by key: the value fetched from Firebase Remote Config, else the
 * default the app set for the key (keys without one give "", 0 or false).
 */
public class RemoteConfig {
    private final FirebaseRemoteConfig remoteConfig;

    public RemoteConfig(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    public boolean getBoolean(String key) {
        return remoteConfig.getBoolean(key);
    }

    public long getLong(String key) {
        return remoteConfig.getLong(key);
    }

    public String getString(String key) {
        return remoteConfig.getString(key);
    }
}
