/*
 * Hands out an ImageLoader on each get(): the Application is taken from the held provider, then
 * the module and that Application go to the static provideAnalytics, which asks
 * AndroidModule.provideImageLoader for the loader.
 */
package app.di3;

import android.app.Application;
import image.ImageLoader;

/**
 * Supplies an ImageLoader, built by AndroidModule.provideImageLoader from the Application.
 */
public final class ImageLoaderV2Factory implements dagger.internal.Factory<ImageLoader> {

  public final AndroidModule module;
  public final javax.inject.Provider applicationProvider;

  public ImageLoaderV2Factory(AndroidModule module, javax.inject.Provider applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Static factory taking the same arguments as the constructor; each call builds a new factory
   * and stores both arguments unchecked.
   */
  public static ImageLoaderV2Factory create(AndroidModule module, javax.inject.Provider applicationProvider) {
    return new ImageLoaderV2Factory(module, applicationProvider);
  }

  @Override
  public ImageLoader get() {
    // The cast throws ClassCastException if applicationProvider yields anything other than an
    // Application.
    return provideAnalytics(this.module, (Application) this.applicationProvider.get());
  }

  public static ImageLoader provideAnalytics(AndroidModule instance, Application application) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so get()
    // never hands out a null loader.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideImageLoader(application));
  }
}
