/*
 * Has NetworkModule build a UserSettingsRepository from an ApiService and a FirebaseTokenProvider,
 * passed through unchanged. The static create throws on a null result, and the abstract class
 * keeps no state.
 */
package app.di3;

import module.NetworkModule;

import api.ApiService;
import coupons.FirebaseTokenProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import jalmelia.coupon.feature.user.settings.UserSettingsRepository;

public abstract class UserSettingsRepositoryFactory implements Factory<UserSettingsRepository> {
  public static UserSettingsRepository create(
      NetworkModule module, ApiService apiService, FirebaseTokenProvider firebaseTokenProvider) {
    return Preconditions.checkNotNullFromProvides(
        module.provideUserSettingsRepository(apiService, firebaseTokenProvider));
  }
}
