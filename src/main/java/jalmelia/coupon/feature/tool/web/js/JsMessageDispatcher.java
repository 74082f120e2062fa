package jalmelia.coupon.feature.tool.web.js;

import T9.u_2;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.util.HashMap;

import app.log.Optional;

import z8.t_2;

public final class JsMessageDispatcher {
    public final Gson gson;

    public JsMessageDispatcher(Gson gson) {
        t_2.g(gson, "gson");
        this.gson = gson;
    }

    public final Optional parseCallback(String json) {
        t_2.g(json, "json");
        return JsScriptCallback.Companion.parse(unescapeJson(json), this.gson);
    }

    /**
     * Removes one level of escaping only when the text looks double-escaped; input with single
     * backslashes passes through untouched.
     */
    public final String unescapeJson(String str) {
        String substring;
        String unquoted = str;
        // Strips one surrounding pair of quotes, and only when the string both starts and ends
        // with a double quote.
        if (T9.t_2.G(str, "\"", false, 2, null) && T9.t_2.t(str, "\"", false, 2, null)) {
            unquoted = str.substring(1, str.length() - 1);
            t_2.f(unquoted, "substring(...)");
        }
        // The check looks for three backslashes in a row. Quotes are restored before backslashes
        // are collapsed, so {\\\"a\\\":1} becomes {\\"a\\":1} and then {\"a\":1}.
        if (u_2.L(unquoted, "\\\\\\", false, 2, null)) {
            String quotesRestored = T9.t_2.C(unquoted, "\\\"", "\"", false, 4, null);
            substring = T9.t_2.C(quotesRestored, "\\\\", "\\", false, 4, null);
        } else {
            substring = unquoted;
        }
        return substring;
    }

    public final JsCallbackRegistry newCallbackRegistry() {
        return new JsCallbackRegistry() {
            // Registering the same script name again replaces the earlier class.
            public final HashMap callbacks = new HashMap();

            @Override
            public void register(String scriptName, Class clazz) {
                t_2.g(scriptName, "scriptName");
                t_2.g(clazz, "clazz");
                callbacks.put(scriptName, clazz);
            }

            @Override
            public Optional resolve(JsScriptCallback payload) {
                t_2.g(payload, "payload");
                Class cls = (Class) this.callbacks.get(payload.getScript());
                Gson gson = JsMessageDispatcher.this.gson;
                String str = payload.getJson();
                // An unregistered script is not parsed; null goes to Optional.factory.of.
                Object fromJson = cls != null ? gson instanceof Gson ? GsonInstrumentation.fromJson(gson, str, cls) : gson.fromJson(str, cls) : null;
                return Optional.factory.of(fromJson);
            }
        };
    }

    public interface JsCallbackRegistry {
        void register(String scriptName, Class clazz);

        Optional resolve(JsScriptCallback payload);
    }
}
