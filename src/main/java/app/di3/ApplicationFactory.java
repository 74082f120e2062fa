/*
 * Hands out the Application from AndroidModule: get delegates to the static provideApplication,
 * which throws NullPointerException on a null result. The module given to the constructor is the
 * only input.
 */
package app.di3;

import android.app.Application;

/** Provides reference to the {@link Application}. */
public final class ApplicationFactory implements dagger.internal.Factory<Application> {

  public final AndroidModule module;

  public ApplicationFactory(AndroidModule module) {
    this.module = module;
  }

  public static ApplicationFactory create(AndroidModule module) {
    return new ApplicationFactory(module);
  }

  @Override
  public Application get() {
    return provideApplication(this.module);
  }

  public static Application provideApplication(AndroidModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideApplication());
  }
}
