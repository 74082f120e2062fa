package app.auth;

import io.reactivex.rxjava3.core.Single;

public interface SessionSource {
    /**
     * Callers receive the session only through the returned Single.
     */
    Single observeSession();
}
