/*
 * Obtains a StringSingleResolver from NetworkModule.provideReviewService using the given
 * ApiService. create rejects a null result with an exception, and the abstract class holds no
 * state.
 */
package app.di3;

import module.NetworkModule;

import api.ApiService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.lookup.StringSingleResolver;

public abstract class ReviewServiceFactory implements Factory<StringSingleResolver> {
  public static StringSingleResolver create(NetworkModule module, ApiService apiService) {
    return Preconditions.checkNotNullFromProvides(module.provideReviewService(apiService));
  }
}
