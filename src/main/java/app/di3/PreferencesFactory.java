/*
 * Supplies AppPreferences through AppModule, which calls AppPreferences.getInstance with the
 * application context the module keeps.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.settings2.AppPreferences;

public final class PreferencesFactory implements Factory<AppPreferences> {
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
    // A null from the module throws here instead of reaching injected fields.
    return Preconditions.checkNotNullFromProvides(module.providePreferences());
  }
}
