package app.config;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import app.log.Logger;

import s5.FirebaseRemoteConfig;

import T9.StringsKt;

import z8.Intrinsics;

public abstract class RemoteConfigJsonParser {
    public static final <T> T parseJson(FirebaseRemoteConfig remoteConfig, String key, Gson gson, Class<T> clazz) {
        T result;
        Intrinsics.g(remoteConfig, "<this>");
        Intrinsics.g(key, "key");
        Intrinsics.g(gson, "gson");
        Intrinsics.g(clazz, "clazz");
        String raw = remoteConfig.getString(key);
        Intrinsics.f(raw, "getString(...)");
        // Strip non-breaking spaces before parsing.
        String json = StringsKt.C(raw, "\u00a0", "", false, 4, null);
        try {
            if (gson instanceof Gson) {
                result = GsonInstrumentation.fromJson(gson, json, clazz);
            } else {
                result = gson.fromJson(json, clazz);
            }
        } catch (Throwable e) {
            Logger.recordError("FirebaseRemoteConfig", "fromJson Error", e);
            result = null;
        }
        return result;
    }
}
