package app.di3;

import api.ApiService;
import app.inject.b_2;
import app.inject.c_2;
import app.lookup.StringSingleResolver;

/**
 * Never instantiated. create builds the resolver at once from an ApiService the caller has already
 * resolved, and nothing is cached here.
 */
public abstract class ReviewServiceFactory implements c_2<StringSingleResolver> {
  public static StringSingleResolver create(AppModule2 module, ApiService apiService) {
    return b_2.d(module.provideReviewService(apiService));
  }
}
