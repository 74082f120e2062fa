/*
 * Feeds the bridge the text a page script would send. The text is parsed in two steps: first the
 * envelope with a script name and an escaped JSON string, then the inner JSON, turned into
 * whatever class the registry holds for that name. An unregistered name resolves to empty, and so
 * does malformed text.
 */
package jalmelia.coupon.feature.tool.web.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

import app.log.Optional;

/** The script bridge as a grocery page calls it: window.android.onReceiveValue(text). */
@RunWith(AppTestRunner.class)
public class JsMessageDispatcherTest {
    /**
     * Gson target for the inner JSON; the field name ids matches the key, and List<Integer> makes
     * the numbers Integers.
     */
    public static final class WeeklyAdIds {
        List<Integer> ids;
    }

    private final JsMessageDispatcher dispatcher = new JsMessageDispatcher(new Gson());

    @Test
    public void pageMessageIsParsedIntoTheClassRegisteredForItsScript() {
        // The envelope's json value is itself a string, {"ids":[3,5]}, which is parsed only later,
        // at resolve.
        Optional callback = dispatcher.parseCallback("{\"script\":\"weekly_ad_ids\",\"json\":\"{\\\"ids\\\":[3,5]}\"}");
        JsMessageDispatcher.JsCallbackRegistry registry = dispatcher.newCallbackRegistry();
        // Registration comes after parsing; the envelope is independent of the registry.
        registry.register("weekly_ad_ids", WeeklyAdIds.class);

        // Looks up the class registered for the callback's script name and parses the inner JSON
        // into it.
        Optional event = registry.resolve((JsScriptCallback) callback.getOrThrow());

        assertEquals(Arrays.asList(3, 5), ((WeeklyAdIds) event.getOrThrow()).ids);
    }

    @Test
    public void unregisteredScriptAndMalformedTextGiveEmpty() {
        JsMessageDispatcher.JsCallbackRegistry registry = dispatcher.newCallbackRegistry();
        Optional callback = dispatcher.parseCallback("{\"script\":\"login_error\",\"json\":\"{}\"}");

        // No class is registered for login_error, so resolving it gives an empty result instead of
        // an exception.
        assertTrue(registry.resolve((JsScriptCallback) callback.getOrThrow()).isEmpty());
        // Text that isn't valid JSON makes parseCallback return empty rather than throw.
        assertTrue(dispatcher.parseCallback("{script:").isEmpty());
    }
}
