/*
 * Stand-in for the New Relic Android agent (com.newrelic.agent.android:android-agent), which no
 * registry serves. Plain stand-in: nothing is measured or sent; the instrumentation wrappers just
 * make the call they wrap.
 */
package com.newrelic.agent.android.instrumentation;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public final class ApacheInstrumentation {
    private ApacheInstrumentation() {
    }

    public static HttpResponse execute(HttpClient httpClient, HttpUriRequest request) throws IOException, ClientProtocolException {
        return httpClient.execute(request);
    }
}
