package app.config;

import com.google.gson.Gson;

import app.model.ConfigValue;

import e.Assertions;

import s5.FirebaseRemoteConfig;

import z8.Intrinsics;

public final class RemoteConfigValueProvider {
    public final Gson gson;
    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigValueProvider(FirebaseRemoteConfig remoteConfig, Gson gson) {
        Intrinsics.g(gson, "gson");
        this.remoteConfig = remoteConfig;
        this.gson = gson;
    }

    public final ConfigValue getConfig(String configKey) {
        Intrinsics.g(configKey, "configKey");
        FirebaseRemoteConfig remoteConfig = this.remoteConfig;
        if (remoteConfig != null) {
            Assertions.check(RemoteConfigJsonParser.parseJson(remoteConfig, configKey, gson, ConfigValue.class));
        }
        return null;
    }
}
