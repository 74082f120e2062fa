package com.nortafen.m2m.internal.log;

/**
 * The M2M SDK's logger. The static methods write the SDK's own debug lines; the channels write
 * lines of one kind: DEFAULT (geofence service), aCB (web view callbacks), PUBLIC and publicLog
 * (what the SDK tells the host app). Every line goes to android.util.Log.
 */
public final class Log {
    public static final Channel DEFAULT = new Channel("");
    public static final Channel aCB = new Channel("[cb] ");
    public static final Channel PUBLIC = new Channel("[public] ");
    public static final Channel publicLog = PUBLIC;

    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void v(String tag, String message) {
        android.util.Log.v(tag, message);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void info(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        android.util.Log.w(tag, message, throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }

    public static void logLocation(String tag, String message) {
        DEFAULT.location(tag, message);
    }

    /** One kind of log line, marked by its prefix. */
    public static final class Channel {
        private final String prefix;

        Channel(String prefix) {
            this.prefix = prefix;
        }

        public void d(String tag, String message) {
            android.util.Log.d(tag, prefix + message);
        }

        public void e(String tag, String message) {
            android.util.Log.e(tag, prefix + message);
        }

        public void location(String tag, String message) {
            android.util.Log.d(tag, prefix + "[location] " + message);
        }

        public void log(String tag, String message) {
            android.util.Log.i(tag, prefix + message);
        }

        public void debug(String tag, String message) {
            android.util.Log.d(tag, prefix + message);
        }

        public void error(String tag, String message) {
            android.util.Log.e(tag, prefix + message);
        }
    }
}
