package config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The app's remote settings by key (remoteconfig.RemoteConfig under the name the injected screens
 * and services use): the value fetched from Firebase Remote Config, else the default the app set
 * for the key (keys without one give "", 0 or false).
 */
public class RemoteConfig extends remoteconfig.RemoteConfig {
    public RemoteConfig(FirebaseRemoteConfig remoteConfig) {
        super(remoteConfig);
    }
}
