package app.deals;

import sourced.SourcedData;

import app.log.Optional;

import w7.o_2;

/**
 * Unwraps the present value; an empty Optional would throw, so SuccessFilter has to run first.
 */
public final class ResultDataMapper implements o_2 {

    public static final ResultDataMapper INSTANCE = new ResultDataMapper();

    public ResultDataMapper() {
    }

    public final SourcedData getData(Optional response) {
        return (SourcedData)response.getOrThrow();
    }

    @Override
    public Object apply(Object obj) {
        return getData((Optional)obj);
    }
}
