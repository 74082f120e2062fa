package app.api;

import t7.F_2;

/**
 * Source of one API result, read through get().
 */
public interface ResultSource {
    /**
     * TokenBasedApiSource builds a new source on every call.
     */
    F_2 get();
}
