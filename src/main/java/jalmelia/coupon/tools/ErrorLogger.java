package jalmelia.coupon.tools;

import app.log.Logger;

/**
 * Log calls of the profile screens under the names they use; the logging itself stands in
 * app.log.Logger (errors also go to the analytics fan-out).
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void debug(String tag, String message) {
        Logger.debug(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Logger.logException(tag, message, throwable);
    }
}
