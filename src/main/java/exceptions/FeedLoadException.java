package exceptions;

/**
 * Wraps the error that ended a feed load, so the error log tells feed failures apart from other
 * errors. The original error is the cause.
 */
public class FeedLoadException extends RuntimeException {
    public FeedLoadException(Throwable cause) {
        super("The feed could not be loaded", cause);
    }
}
