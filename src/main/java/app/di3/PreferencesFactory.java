package app.di3;

import app.inject.b_2;
import app.inject.c_2;
import app.settings2.AppPreferences;

/**
 * Has no dependencies beyond the module. It returns AppPreferences.getInstance for the application
 * context.
 */
public final class PreferencesFactory implements c_2<AppPreferences> {
  public final AppModule module;

  public PreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppPreferences get() {
    return provideInstance(module);
  }

  public static PreferencesFactory create(AppModule module) {
    return new PreferencesFactory(module);
  }

  public static AppPreferences provideInstance(AppModule module) {
    return b_2.d(module.providePreferences());
  }
}
