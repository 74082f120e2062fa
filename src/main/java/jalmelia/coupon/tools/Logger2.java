package jalmelia.coupon.tools;

import timber.log.Timber;

/**
 * Log calls of the older screens (launcher, lookup, car directions, wear service): each goes to
 * Timber under its tag. Output appears only where a tree has been planted.
 */
public abstract class Logger2 {

    public static boolean isDebugEnabled() {
        return Timber.treeCount() > 0;
    }

    public static void d(String tag, String message) {
        Timber.tag(tag).d(message);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void log(String tag, String message) {
        Timber.tag(tag).i(message);
    }

    public static void w(String tag, String message) {
        Timber.tag(tag).w(message);
    }

    public static void e(String tag, String message) {
        Timber.tag(tag).e(message);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void logError(String tag, String message) {
        e(tag, message);
    }

    public static void log(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Timber.tag(tag).e(throwable, message);
    }
}
