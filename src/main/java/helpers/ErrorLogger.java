package helpers;

import app.log.Logger;

/**
 * Log calls of the driving services under the names they use; the logging itself stands in
 * app.log.Logger.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void logDebug(String tag, String message) {
        Logger.debug(tag, message);
    }

    public static void logError(String tag, Throwable throwable) {
        Logger.logExceptionForTag(tag, throwable);
    }
}
