package app.auth2;

import async.Awaitable;

/**
 * Supplies an API token asynchronously to callers.
 */
public interface TokenProvider {
    Awaitable getToken();
}
