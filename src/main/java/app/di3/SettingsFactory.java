package app.di3;

import app.inject.b_2;
import app.inject.c_2;
import s5.g_2;

/**
 * Has no dependencies beyond the module. Every get() runs provideSettings again, which calls z and
 * A on the g_2 before returning it.
 */
public final class SettingsFactory implements c_2<g_2> {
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
    return b_2.d(module.provideSettings());
  }
}
