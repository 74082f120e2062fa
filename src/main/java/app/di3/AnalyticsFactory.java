/*
 * Supplies Analytics through AppModule.provideAnalytics on each get(). The static provideInstance
 * can also be called directly, without a factory object.
 */
package app.di3;

import app.analytics3.Analytics;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class AnalyticsFactory implements Factory<Analytics> {
  public final AppModule module;

  public AnalyticsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Analytics get() {
    return provideInstance(module);
  }

  public static AnalyticsFactory create(AppModule module) {
    return new AnalyticsFactory(module);
  }

  public static Analytics provideInstance(AppModule module) {
    // A null from the module makes this call throw rather than return null.
    return Preconditions.checkNotNullFromProvides(module.provideAnalytics());
  }
}
