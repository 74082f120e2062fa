package app.di3;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * Supplies the SharedPreferences that AndroidModule.provideSharedPreferences opens for the
 * Application.
 */
public final class SharedPreferencesFactory implements p7.c_2<SharedPreferences> {

  public final AndroidModule module;
  public final k8.a_2 applicationProvider;

  public SharedPreferencesFactory(AndroidModule module, k8.a_2 applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static SharedPreferencesFactory create(
      AndroidModule module, k8.a_2 applicationProvider) {
    return new SharedPreferencesFactory(module, applicationProvider);
  }

  @Override
  public SharedPreferences get() {
    // The cast throws ClassCastException if applicationProvider yields anything other than an
    // Application.
    return provideSharedPreferences(this.module, (Application) this.applicationProvider.get());
  }

  public static SharedPreferences provideSharedPreferences(
      AndroidModule instance, Application application) {
    return p7.b_2.d(instance.provideSharedPreferences(application));
  }
}
