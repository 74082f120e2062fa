package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import s5.g_2;

/**
 * Has no dependencies beyond the module. Every get() runs provideSettings again, which calls z and
 * A on the g_2 before returning it.
 */
public final class SettingsFactory implements Factory<g_2> {
  public final AppModule module;

  public SettingsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public g_2 get() {
    return provideInstance(module);
  }

  public static SettingsFactory create(AppModule module) {
    return new SettingsFactory(module);
  }

  public static g_2 provideInstance(AppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideSettings());
  }
}
