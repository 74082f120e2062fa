package jalmelia.coupon.tools;

import android.util.Log;

/**
 * Short debug and error lines of the location module (car locator, mall notifications).
 */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
