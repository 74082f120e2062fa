/*
 * Stand-in for the New Relic Android agent (com.newrelic.agent.android:android-agent), which no
 * registry serves. Plain stand-in: nothing is measured or sent; the instrumentation wrappers just
 * make the call they wrap.
 */
/* Needs com.squareup.okhttp3:okhttp (3.14.9). */
package com.newrelic.agent.android.instrumentation.okhttp3;

import okhttp3.Request;

public final class OkHttp3Instrumentation {
    private OkHttp3Instrumentation() {
    }

    public static Request build(Request.Builder builder) {
        return builder.build();
    }
}
