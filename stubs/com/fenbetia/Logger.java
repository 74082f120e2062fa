/*
 * Stand-in for the WPS/XPS Wi-Fi positioning SDK (package com.fenbetia), which no registry
 * serves. The SDK's logger, writing to android.util.Log under the class's
 * simple name.
 */
package com.fenbetia;

import android.util.Log;

public final class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static Logger getLogger(Class<?> type) {
        return new Logger(type.getSimpleName());
    }

    public boolean isDebugEnabled() {
        return Log.isLoggable(tag, Log.DEBUG);
    }

    public boolean isTraceEnabled() {
        return Log.isLoggable(tag, Log.VERBOSE);
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void trace(String message) {
        Log.v(tag, message);
    }
}
