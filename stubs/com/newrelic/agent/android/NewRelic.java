/*
 * Stand-in for the New Relic Android agent (com.newrelic.agent.android:android-agent), which no
 * registry serves. Plain stand-in: nothing is measured or sent; the instrumentation wrappers just
 * make the call they wrap.
 */
package com.newrelic.agent.android;

import java.util.Map;

public final class NewRelic {
    private NewRelic() {
    }

    /** Records nothing: there is no collector. Returns false, as the agent does when not started. */
    public static boolean recordCustomEvent(String eventType, String eventName, Map<String, Object> eventAttributes) {
        return false;
    }
}
