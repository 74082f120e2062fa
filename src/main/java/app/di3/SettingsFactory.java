package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Has no dependencies beyond the module. Every get() runs provideSettings again, which calls setConfigSettingsAsync and
 * setDefaultsAsync on the FirebaseRemoteConfig before returning it.
 */
public final class SettingsFactory implements Factory<FirebaseRemoteConfig> {
  public final AppModule module;

  public SettingsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FirebaseRemoteConfig get() {
    return provideInstance(module);
  }

  public static SettingsFactory create(AppModule module) {
    return new SettingsFactory(module);
  }

  public static FirebaseRemoteConfig provideInstance(AppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideSettings());
  }
}
