package app.di3;

import android.app.Application;
import images.ImageLoaderV2;

/**
 * Supplies an ImageLoaderV2, built by AndroidModule.provideImageLoader from the Application.
 */
public final class AnalyticsFactory implements p7.c_2<ImageLoaderV2> {

  public final AndroidModule module;
  public final k8.a_2 applicationProvider;

  public AnalyticsFactory(AndroidModule module, k8.a_2 applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static AnalyticsFactory create(AndroidModule module, k8.a_2 applicationProvider) {
    return new AnalyticsFactory(module, applicationProvider);
  }

  @Override
  public ImageLoaderV2 get() {
    // The cast throws ClassCastException if applicationProvider yields anything other than an
    // Application.
    return provideAnalytics(this.module, (Application) this.applicationProvider.get());
  }

  public static ImageLoaderV2 provideAnalytics(AndroidModule instance, Application application) {
    return p7.b_2.d(instance.provideImageLoader(application));
  }
}
