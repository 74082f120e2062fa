/*
 * Reads a Firebase Remote Config string value, strips non-breaking spaces from it and deserializes
 * it with Gson into the requested class. Any exception from parsing is logged and turned into a
 * null result, so callers get null on failure.
 */
package app.config;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import app.log.Logger;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class RemoteConfigJsonParser {
    public static final <T> T parseJson(FirebaseRemoteConfig remoteConfig, String key, Gson gson, Class<T> clazz) {
        T result;
        Intrinsics.checkNotNullParameter(remoteConfig, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        String raw = remoteConfig.getString(key);
        Intrinsics.checkNotNullExpressionValue(raw, "getString(...)");
        // Strip non-breaking spaces before parsing.
        String json = StringsKt.replace(raw, "\u00a0", "", false);
        try {
            if (gson instanceof Gson) {
                // Any non-null Gson takes this path, so deserialization always goes through
                // GsonInstrumentation.
                result = GsonInstrumentation.fromJson(gson, json, clazz);
            } else {
                result = gson.fromJson(json, clazz);
            }
        } catch (Throwable e) {
            // Catches all throwables, including malformed JSON, so a bad remote value never
            // propagates to the caller.
            Logger.recordError("FirebaseRemoteConfig", "fromJson Error", e);
            result = null;
        }
        return result;
    }
}
