/*
 * Logging front end over Timber, the app's Analytics singleton and Crashlytics. Local output is
 * written only when isEnabled is true and both tag and message are non-empty. Breadcrumbs and
 * errors also reach Analytics whatever their content. Exceptions are either printed or recorded in
 * Crashlytics, depending on isEnabled, and are always forwarded to Analytics.
 */
package app.log;

import app.analytics3.Analytics;

import android.text.TextUtils;

import timber.log.Timber;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class Logger {

    public static boolean isLoggable(String tag, String message) {
        return isEnabled() && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message);
    }

    public static void debug(String tag, String message) {
        if (isLoggable(tag, message)) {
            Timber.tag(tag).d(message);
        }
    }

    public static void recordBreadcrumb(String tag, String message) {
        if (isLoggable(tag, message)) {
            Timber.tag(tag).i(message);
        }
        // Analytics receives the breadcrumb even when the tag or message is empty and nothing was
        // printed.
        Analytics.getInstance().logMessage(tag, message);
    }

    public static void recordError(String tag, String message, Throwable throwable) {
        // The throwable's message is appended after a space, e.g. "Upload failed" plus "timeout"
        // gives "Upload failed timeout". A null throwable appends nothing.
        recordBreadcrumb(tag, message + (throwable == null ? "" : " " + throwable.getMessage()));
        Analytics.getInstance().logError(tag, message, throwable);
    }

    public static void warn(String tag, String message) {
        if (isLoggable(tag, message)) {
            Timber.tag(tag).w(message);
        }
    }

    public static boolean isEnabled() {
        return true;
    }

    public static void logException(String tag, String message, Throwable throwable) {
        // A null throwable is ignored entirely, including the Analytics call.
        if (throwable != null) {
            if (isEnabled()) {
                throwable.printStackTrace();
            } else {
                FirebaseCrashlytics.getInstance().recordException(throwable);
            }
            Analytics.getInstance().logError(tag, message, throwable);
        }
    }

    public static void logExceptionForTag(String tag, Throwable throwable) {
        logException(tag, null, throwable);
    }

    public static void logException(Throwable throwable) {
        logException(null, null, throwable);
    }

    public static void logError(String tag, String message) {
        logErrorWithException(tag, message, null);
    }

    public static void logErrorWithException(String tag, String message, Exception exception) {
        if (isLoggable(tag, message)) {
            String exceptionMessage = (exception == null) ? "" : exception.getMessage();
            // Message and exception text are joined with no separator; a null exception
            // contributes "".
            Timber.tag(tag).wtf("%s%s", message, exceptionMessage);
        }
    }
}
