package com.dratelin.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * The SDK's HTTPS requests: JSON POSTs to its server (authorised with the customer's credentials
 * or the upload token) and to its error endpoint, the retry delays, and reading answers.
 */
public final class NetworkClient {

    /** Where the SDK's error reports go. */
    static final String SENTRY_URL = "https://api.example/dratelin/sentry/store";

    private static final int TIMEOUT_MILLIS = 15 * 1000;
    private static final long BASE_BACKOFF_MILLIS = 1000L;
    private static final long MAX_BACKOFF_MILLIS = 5 * 60 * 1000L;

    private NetworkClient() {
    }

    /**
     * A POST of JSON to the URL, authorised with the given value when there is one; null when the
     * URL is not a valid HTTPS one.
     */
    public static HttpsURLConnection openConnection(String url, String authorization) throws IOException {
        HttpsURLConnection conn;
        try {
            URL target = new URL(url);
            if (!"https".equals(target.getProtocol())) {
                return null;
            }
            conn = (HttpsURLConnection) target.openConnection();
        } catch (MalformedURLException e) {
            return null;
        }
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(TIMEOUT_MILLIS);
        conn.setReadTimeout(TIMEOUT_MILLIS);
        conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        conn.setRequestProperty("Accept", "application/json");
        if (!TextUtils.isEmpty(authorization)) {
            conn.setRequestProperty("Authorization", authorization);
        }
        return conn;
    }

    public static HttpsURLConnection openSentryConnection() throws IOException {
        return openConnection(SENTRY_URL, null);
    }

    /** The wait before retry number attempt (1, 2, ...): doubling from one second, at most five minutes. */
    public static long getBackoffDelay(int attempt) {
        if (attempt <= 0) {
            return 0L;
        }
        long delay = BASE_BACKOFF_MILLIS << Math.min(attempt - 1, 20);
        return Math.min(delay, MAX_BACKOFF_MILLIS);
    }

    /** The whole stream as text in the given charset (UTF-8 when none is given); "" for no stream. */
    public static String readStream(InputStream in, String charset) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(charset == null ? "UTF-8" : charset);
        } finally {
            in.close();
        }
    }
}
