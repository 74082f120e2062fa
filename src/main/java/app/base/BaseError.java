package app.base;

/**
 * Base of the application's own errors (app.error.AppError): a checked exception that carries a
 * detailed message for the log and the user.
 */
public class BaseError extends Exception {
    public BaseError(String detailedMessage) {
        super(detailedMessage);
    }
}
