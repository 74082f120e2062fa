package com.dratelin.util;

import android.content.Context;
import android.util.Log;

/**
 * The beacon SDK's log: each message goes to the Android log under its tag, at the level called.
 * Verbose and debug output is written only when the host app is debuggable.
 */
public final class Logger2 {

    private Logger2() {
    }

    private static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void verbose(Context context, String tag, String message) {
        if (isDebuggable(context)) {
            Log.v(tag, message);
        }
    }

    public static void debug(Context context, String tag, String message) {
        if (isDebuggable(context)) {
            Log.d(tag, message);
        }
    }

    public static void info(Context context, String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(Context context, String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(Context context, String tag, String message) {
        Log.e(tag, message);
    }
}
