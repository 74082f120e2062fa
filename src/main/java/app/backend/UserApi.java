package app.backend;

import rx.Completable;
import rx.Single;

public interface UserApi {
    /**
     * Each lookup is a Single: one value or an error.
     */
    Single getUser(String id);

    Completable deleteUser(String id);

    Single getSession(String id);

    Single findUserByEmail(String email);
}
