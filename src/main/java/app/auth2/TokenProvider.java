package app.auth2;

import io.reactivex.rxjava3.core.Single;

/**
 * Supplies the signed-in user's survey list (UserSurvey items) asynchronously to callers.
 */
public interface TokenProvider {
    Single getToken();
}
