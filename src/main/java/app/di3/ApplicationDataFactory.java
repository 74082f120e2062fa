/*
 * Each get pulls the Application from its provider, casts it, and hands it with the stored
 * NetworkModule to the static method. A null from the module throws NullPointerException there
 * instead of reaching callers. No ImageLoader is stored in this class.
 */
package app.di3;

import module.NetworkModule;

import android.app.Application;
import image.ImageLoader;

/**
 * Supplies an ImageLoader, built by NetworkModule.provideDeviceInfo from the Application.
 */
public final class ApplicationDataFactory implements dagger.internal.Factory<ImageLoader> {

  public final NetworkModule module;
  /**
   * Raw provider whose value must be an Application, or get fails with ClassCastException.
   */
  public final javax.inject.Provider applicationProvider;

  public ApplicationDataFactory(NetworkModule module, javax.inject.Provider applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ApplicationDataFactory create(
      NetworkModule module, javax.inject.Provider applicationProvider) {
    return new ApplicationDataFactory(module, applicationProvider);
  }

  @Override
  public ImageLoader get() {
    return provideApplicationData(this.module, (Application) this.applicationProvider.get());
  }

  public static ImageLoader provideApplicationData(NetworkModule instance, Application application) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDeviceInfo(application));
  }
}
