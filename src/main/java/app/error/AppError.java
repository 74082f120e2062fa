/*
 * Application error type that hands its detailed message straight to BaseError.
 */
package app.error;

import app.base.BaseError;

public class AppError extends BaseError {
    public AppError(String detailedMessage) {
        super(detailedMessage);
    }
}
