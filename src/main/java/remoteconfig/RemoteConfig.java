package remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The app's remote settings by key: the value fetched from Firebase Remote Config, else the
 * default the app set for the key (keys without one give "", 0 or false). config.RemoteConfig is
 * the same settings under the name the injected screens use.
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

    /** The value as a number; 0 when the key has none or its text is no number. */
    public double getDouble(String key) {
        try {
            return Double.parseDouble(remoteConfig.getString(key).trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
