package app.di3;

import api.ApiService;
import app.auth2.TokenProvider;
import coupons.FirebaseTokenProvider;
import k8.a_2;
import app.inject.b_2;
import app.inject.c_2;

/**
 * Builds a TokenProvider from an ApiService and a FirebaseTokenProvider. Every get() resolves both
 * sources again, and nothing is stored.
 */
public final class TokenProviderFactory implements c_2<TokenProvider> {
  public final AppModule2 module;

  public final a_2<ApiService> dataProvider;

  public final a_2<FirebaseTokenProvider> settingsProvider;

  public TokenProviderFactory(
      AppModule2 module,
      a_2<ApiService> dataProvider,
      a_2<FirebaseTokenProvider> settingsProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public TokenProvider get() {
    return provideInstance(module, dataProvider.get(), settingsProvider.get());
  }

  public static TokenProviderFactory create(
      AppModule2 module,
      a_2<ApiService> dataProvider,
      a_2<FirebaseTokenProvider> settingsProvider) {
    return new TokenProviderFactory(module, dataProvider, settingsProvider);
  }

  /**
   * The result comes from the module's provideProfileService, with both arguments passed in the
   * order received, and then goes through b_2.d.
   */
  public static TokenProvider provideInstance(
      AppModule2 module, ApiService apiService, FirebaseTokenProvider firebaseTokenProvider) {
    return b_2.d(module.provideProfileService(apiService, firebaseTokenProvider));
  }
}
