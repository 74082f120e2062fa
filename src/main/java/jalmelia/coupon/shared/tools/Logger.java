package jalmelia.coupon.shared.tools;

import android.util.Log;

/**
 * Logging of the code shared by the phone and the watch (the watch screens and presenters, the
 * watch image loader): debug, warning and error lines under the caller's tag.
 */
public class Logger {

    protected Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
