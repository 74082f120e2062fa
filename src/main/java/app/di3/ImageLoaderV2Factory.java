package app.di3;

import android.app.Application;
import images.ImageLoaderV2;

/**
 * Supplies an ImageLoaderV2, built by AndroidModule.provideImageLoader from the Application.
 */
public final class ImageLoaderV2Factory implements dagger.internal.Factory<ImageLoaderV2> {

  public final AndroidModule module;
  public final javax.inject.Provider applicationProvider;

  public ImageLoaderV2Factory(AndroidModule module, javax.inject.Provider applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ImageLoaderV2Factory create(AndroidModule module, javax.inject.Provider applicationProvider) {
    return new ImageLoaderV2Factory(module, applicationProvider);
  }

  @Override
  public ImageLoaderV2 get() {
    // The cast throws ClassCastException if applicationProvider yields anything other than an
    // Application.
    return provideAnalytics(this.module, (Application) this.applicationProvider.get());
  }

  public static ImageLoaderV2 provideAnalytics(AndroidModule instance, Application application) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideImageLoader(application));
  }
}
