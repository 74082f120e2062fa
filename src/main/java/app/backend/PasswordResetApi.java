/*
 * Declares setting a new password with a reset token.
 */
package app.backend;

import rx.Completable;

public interface PasswordResetApi {
    Completable resetPassword(String token, String password);
}
