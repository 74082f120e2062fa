/*
 * Stand-in for the New Relic Android agent (com.newrelic.agent.android:android-agent), which no
 * registry serves. Plain stand-in: nothing is measured or sent; the instrumentation wrappers just
 * make the call they wrap.
 */
package com.newrelic.agent.android.tracing;

/** A trace segment; the stand-in agent never makes one. */
public class Trace {
    public Trace() {
    }
}
