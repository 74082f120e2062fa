package app.config;

import com.google.gson.Gson;

import app.model.ConfigValue;

import e.Assertions;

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

    public final ConfigValue getConfig(String configKey) {
        Intrinsics.checkNotNullParameter(configKey, "configKey");
        FirebaseRemoteConfig remoteConfig = this.remoteConfig;
        if (remoteConfig != null) {
            Assertions.check(RemoteConfigJsonParser.parseJson(remoteConfig, configKey, gson, ConfigValue.class));
        }
        return null;
    }
}
