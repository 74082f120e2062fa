/*
 * Declares one call, get, that hands back results as a raw RxJava 3 Single.
 */
package app.api;

import io.reactivex.rxjava3.core.Single;

public interface ResultSource {
    Single get();
}
