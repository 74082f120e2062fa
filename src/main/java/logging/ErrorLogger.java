package logging;

import app.log.Logger;

/**
 * Log calls of the older receivers, providers and views under the names they use; the logging
 * itself stands in app.log.Logger.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void logDebug(String tag, String message) {
        Logger.debug(tag, message);
    }

    public static void log(String tag, String message) {
        Logger.debug(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Logger.warn(tag, message);
    }

    public static void logException(String tag, Throwable throwable) {
        Logger.logExceptionForTag(tag, throwable);
    }
}
