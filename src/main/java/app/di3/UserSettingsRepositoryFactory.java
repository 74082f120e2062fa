package app.di3;

import api.ApiService;
import coupons.FirebaseTokenProvider;
import app.inject.b_2;
import app.inject.c_2;
import jalmelia.coupon.feature.user.settings.UserSettingsRepository;

/**
 * Never instantiated. The ApiService and FirebaseTokenProvider go to provideUserSettingsRepository
 * in the order create takes them.
 */
public abstract class UserSettingsRepositoryFactory implements c_2<UserSettingsRepository> {
  public static UserSettingsRepository create(
      AppModule2 module, ApiService apiService, FirebaseTokenProvider firebaseTokenProvider) {
    return b_2.d(
        module.provideUserSettingsRepository(apiService, firebaseTokenProvider));
  }
}
