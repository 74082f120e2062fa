/*
 * Builds a TokenProvider from an ApiService and a FirebaseTokenProvider, both taken from Providers
 * when get() runs. provideInstance forwards them to NetworkModule.provideProfileService, whose
 * result type is TokenProvider, and null-checks the result. The static methods let callers skip
 * the factory object when the values are already resolved.
 */
package app.di3;

import module.NetworkModule;

import api.ApiService;
import app.auth2.TokenProvider;
import coupons.FirebaseTokenProvider;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class TokenProviderFactory implements Factory<TokenProvider> {
  public final NetworkModule module;

  /**
   * Supplies the ApiService, the first argument of provideInstance; settingsProvider supplies the
   * FirebaseTokenProvider.
   */
  public final Provider<ApiService> dataProvider;

  public final Provider<FirebaseTokenProvider> settingsProvider;

  public TokenProviderFactory(
      NetworkModule module,
      Provider<ApiService> dataProvider,
      Provider<FirebaseTokenProvider> settingsProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public TokenProvider get() {
    // Each call fetches both dependencies again, the ApiService first.
    return provideInstance(module, dataProvider.get(), settingsProvider.get());
  }

  public static TokenProviderFactory create(
      NetworkModule module,
      Provider<ApiService> dataProvider,
      Provider<FirebaseTokenProvider> settingsProvider) {
    return new TokenProviderFactory(module, dataProvider, settingsProvider);
  }

  /**
   * The result comes from the module's provideProfileService, with both arguments passed in the
   * order received, and then goes through Preconditions.checkNotNullFromProvides.
   */
  public static TokenProvider provideInstance(
      NetworkModule module, ApiService apiService, FirebaseTokenProvider firebaseTokenProvider) {
    return Preconditions.checkNotNullFromProvides(module.provideProfileService(apiService, firebaseTokenProvider));
  }
}
