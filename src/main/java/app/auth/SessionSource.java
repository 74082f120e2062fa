package app.auth;

import t7.F_2;

public interface SessionSource {
    /**
     * Callers receive the session only through the returned F_2.
     */
    F_2 observeSession();
}
