/*
 * Stand-in for the New Relic Android agent (com.newrelic.agent.android:android-agent), which no
 * registry serves. Plain stand-in: nothing is measured or sent; the instrumentation wrappers just
 * make the call they wrap.
 */
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {
    void _nr_setTrace(Trace trace);
}
