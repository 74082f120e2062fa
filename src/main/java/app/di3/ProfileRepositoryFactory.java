/*
 * Produces a ProfileRepository from an ApiService and a FirebaseTokenProvider. get() resolves both
 * Providers and calls provideInstance, which asks NetworkModule through its provideCouponService
 * method. That method's declared ProfileRepository result is what callers receive.
 */
package app.di3;

import module.NetworkModule;

import api.ApiService;
import coupons.FirebaseTokenProvider;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.profile.repository.ProfileRepository;

public final class ProfileRepositoryFactory implements Factory<ProfileRepository> {
  public final NetworkModule module;

  /**
   * Supplies the ApiService, the first argument; settingsProvider supplies the
   * FirebaseTokenProvider, the second.
   */
  public final Provider<ApiService> dataProvider;

  public final Provider<FirebaseTokenProvider> settingsProvider;

  public ProfileRepositoryFactory(
      NetworkModule module,
      Provider<ApiService> dataProvider,
      Provider<FirebaseTokenProvider> settingsProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ProfileRepository get() {
    // The ApiService is resolved before the token provider, and both are fetched anew for each
    // repository.
    return provideInstance(module, dataProvider.get(), settingsProvider.get());
  }

  public static ProfileRepositoryFactory create(
      NetworkModule module,
      Provider<ApiService> dataProvider,
      Provider<FirebaseTokenProvider> settingsProvider) {
    return new ProfileRepositoryFactory(module, dataProvider, settingsProvider);
  }

  /**
   * The module's provideCouponService receives both values unchanged, and its result passes
   * through Preconditions.checkNotNullFromProvides before being returned.
   */
  public static ProfileRepository provideInstance(
      NetworkModule module, ApiService apiService, FirebaseTokenProvider firebaseTokenProvider) {
    return Preconditions.checkNotNullFromProvides(module.provideCouponService(apiService, firebaseTokenProvider));
  }
}
