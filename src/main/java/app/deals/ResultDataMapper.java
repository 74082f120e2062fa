/*
 * Takes the SourcedData out of an Optional with getOrThrow. The coupon fetch runs it right after
 * SuccessFilter, so only present values reach it.
 */
package app.deals;

import sourced.SourcedData;

import app.log.Optional;

import io.reactivex.rxjava3.functions.Function;

public final class ResultDataMapper implements Function {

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
