/*
 * Turns JSON strings that come from web page scripts into typed callback objects. parseCallback
 * first strips one layer of quoting and escaping with unescapeJson, then has JsScriptCallback
 * parse the result with the shared Gson. A registry from newCallbackRegistry maps each script name
 * to a class, so resolve can deserialize a parsed callback's JSON payload into the class
 * registered for its script.
 */
package jalmelia.coupon.feature.tool.web.js;

import kotlin.text.StringsKt;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.util.HashMap;

import app.log.Optional;

import kotlin.jvm.internal.Intrinsics;

public final class JsMessageDispatcher {
    public final Gson gson;

    public JsMessageDispatcher(Gson gson) {
        Intrinsics.checkNotNullParameter(gson, "gson");
        this.gson = gson;
    }

    public final Optional parseCallback(String json) {
        Intrinsics.checkNotNullParameter(json, "json");
        return JsScriptCallback.Companion.parse(unescapeJson(json), this.gson);
    }

    /**
     * Example: the quoted text x\\\"y loses its quotes and contains three backslashes, so \" is
     * replaced by " to give x\\"y, then \\ is replaced by \ to give x\"y. Text without a run of
     * three backslashes only loses its surrounding quotes.
     */
    public final String unescapeJson(String text) {
        String unescaped;
        String unquoted = text;
        if (StringsKt.startsWith(text, "\"", false) && StringsKt.endsWith(text, "\"", false)) {
            unquoted = text.substring(1, text.length() - 1);
            Intrinsics.checkNotNullExpressionValue(unquoted, "substring(...)");
        }
        if (StringsKt.contains(unquoted, "\\\\\\", false)) {
            String quotesRestored = StringsKt.replace(unquoted, "\\\"", "\"", false);
            unescaped = StringsKt.replace(quotesRestored, "\\\\", "\\", false);
        } else {
            unescaped = unquoted;
        }
        return unescaped;
    }

    public final JsCallbackRegistry newCallbackRegistry() {
        return new JsCallbackRegistry() {
            // Each registry that is returned gets its own map, and registering the same script
            // name again replaces the earlier class.
            public final HashMap callbacks = new HashMap();

            @Override
            public void register(String scriptName, Class clazz) {
                Intrinsics.checkNotNullParameter(scriptName, "scriptName");
                Intrinsics.checkNotNullParameter(clazz, "clazz");
                callbacks.put(scriptName, clazz);
            }

            @Override
            public Optional resolve(JsScriptCallback payload) {
                Intrinsics.checkNotNullParameter(payload, "payload");
                Class callbackClass = (Class) this.callbacks.get(payload.getScript());
                Gson gson = JsMessageDispatcher.this.gson;
                String json = payload.getJson();
                // A script with no registered class yields an Optional built from null rather than
                // an exception. Otherwise the payload JSON is deserialized through the
                // GsonInstrumentation wrapper, because the gson field, checked non-null in the
                // constructor, always passes the instanceof test.
                Object parsed = callbackClass != null ? gson instanceof Gson ? GsonInstrumentation.fromJson(gson, json, callbackClass) : gson.fromJson(json, callbackClass) : null;
                return Optional.factory.of(parsed);
            }
        };
    }

    public interface JsCallbackRegistry {
        void register(String scriptName, Class clazz);

        Optional resolve(JsScriptCallback payload);
    }
}
