package app.auth2;

import io.reactivex.rxjava3.core.Single;

/**
 * Supplies an API token asynchronously to callers.
 */
public interface TokenProvider {
    Single getToken();
}
