package app.config;

import com.google.gson.Gson;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteConfigValueProvider {
    public final Gson gson;
    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigValueProvider(FirebaseRemoteConfig remoteConfig, Gson gson) {
        Intrinsics.checkNotNullParameter(gson, "gson");
        this.remoteConfig = remoteConfig;
        this.gson = gson;
    }

    /** The value of the key parsed as JSON into the given type; null when it has none or it doesn't parse. */
    public final <T> T getConfig(String configKey, Class<T> type) {
        Intrinsics.checkNotNullParameter(configKey, "configKey");
        FirebaseRemoteConfig remoteConfig = this.remoteConfig;
        if (remoteConfig != null) {
            return RemoteConfigJsonParser.parseJson(remoteConfig, configKey, gson, type);
        }
        return null;
    }
}
