/*
 * Supplies the SharedPreferences that AndroidModule derives from the Application. Each get
 * requests the Application from a raw provider, casts it, and passes it to the static
 * provideSharedPreferences, which throws NullPointerException if the module returns null. No
 * instance is held here.
 */
package app.di3;

import android.app.Application;
import android.content.SharedPreferences;

public final class SharedPreferencesFactory implements dagger.internal.Factory<SharedPreferences> {

  public final AndroidModule module;
  /**
   * Its value must be an Application, or get throws ClassCastException.
   */
  public final javax.inject.Provider applicationProvider;

  public SharedPreferencesFactory(AndroidModule module, javax.inject.Provider applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static SharedPreferencesFactory create(
      AndroidModule module, javax.inject.Provider applicationProvider) {
    return new SharedPreferencesFactory(module, applicationProvider);
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(this.module, (Application) this.applicationProvider.get());
  }

  public static SharedPreferences provideSharedPreferences(
      AndroidModule instance, Application application) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(application));
  }
}
