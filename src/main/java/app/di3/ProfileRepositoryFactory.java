package app.di3;

import api.ApiService;
import coupons.FirebaseTokenProvider;
import k8.a_2;
import app.inject.b_2;
import app.inject.c_2;
import app.profile.repository.ProfileRepository;

/**
 * Builds a ProfileRepository from an ApiService and a FirebaseTokenProvider. Neither the inputs
 * nor the result are stored, so every get() resolves both again.
 */
public final class ProfileRepositoryFactory implements c_2<ProfileRepository> {
  public final AppModule2 module;

  public final a_2<ApiService> dataProvider;

  public final a_2<FirebaseTokenProvider> settingsProvider;

  public ProfileRepositoryFactory(
      AppModule2 module,
      a_2<ApiService> dataProvider,
      a_2<FirebaseTokenProvider> settingsProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ProfileRepository get() {
    // Both sources are read on every call, ApiService first, in the parameter order of
    // provideInstance.
    return provideInstance(module, dataProvider.get(), settingsProvider.get());
  }

  public static ProfileRepositoryFactory create(
      AppModule2 module,
      a_2<ApiService> dataProvider,
      a_2<FirebaseTokenProvider> settingsProvider) {
    return new ProfileRepositoryFactory(module, dataProvider, settingsProvider);
  }

  /**
   * The module's provideCouponService receives both values unchanged, and its result passes
   * through b_2.d before being returned.
   */
  public static ProfileRepository provideInstance(
      AppModule2 module, ApiService apiService, FirebaseTokenProvider firebaseTokenProvider) {
    return b_2.d(module.provideCouponService(apiService, firebaseTokenProvider));
  }
}
