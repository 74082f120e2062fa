package com.dratelin.model;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * An error report of the SDK for its Sentry endpoint (sent as JSON): the message, the request it
 * happened on (payload and URL), the exception if any, and the app and device it came from.
 */
public class SentryEvent {

    private String event_id;
    private long timestamp;
    private String level;
    private String platform;
    private String message;
    private Map<String, String> tags;
    private Map<String, String> extra;

    public static class Builder {

        private final SentryEvent event = new SentryEvent();

        public Builder(Context context) {
            event.event_id = UUID.randomUUID().toString().replace("-", "");
            event.timestamp = System.currentTimeMillis();
            event.level = "error";
            event.platform = "java";
            event.tags = new HashMap<String, String>();
            event.tags.put("app", context.getPackageName());
            event.tags.put("os_version", Build.VERSION.RELEASE);
            event.tags.put("device", Build.MODEL);
            event.extra = new HashMap<String, String>();
        }

        public Builder message(String message) {
            event.message = message;
            return this;
        }

        /** The request the error happened on: what was sent, and where. */
        public Builder context(String payload, String url) {
            event.extra.put("payload", payload);
            event.extra.put("url", url);
            return this;
        }

        public Builder exception(Throwable throwable) {
            if (event.message == null) {
                event.message = throwable.toString();
            }
            event.extra.put("stacktrace", Log.getStackTraceString(throwable));
            return this;
        }

        public SentryEvent build() {
            return event;
        }
    }
}
