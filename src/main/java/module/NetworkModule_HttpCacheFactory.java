/*
 * Dagger factory that supplies the okhttp3 Cache: get reads the Application from its provider and
 * hands it, with the module, to the static provideHttpCache. That method calls
 * NetworkModule.provideHttpCache and rejects a null result.
 */
package module;

import android.app.Application;
import okhttp3.Cache;

public final class NetworkModule_HttpCacheFactory implements dagger.internal.Factory<Cache> {

  public final NetworkModule module;
  /**
   * This is a raw Provider, and get casts what it returns to Application, so a provider of another
   * type fails there with a ClassCastException.
   */
  public final javax.inject.Provider applicationProvider;

  public NetworkModule_HttpCacheFactory(NetworkModule module, javax.inject.Provider applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static NetworkModule_HttpCacheFactory create(
      NetworkModule module, javax.inject.Provider applicationProvider) {
    return new NetworkModule_HttpCacheFactory(module, applicationProvider);
  }

  @Override
  public Cache get() {
    // The Application is requested again on every call, so each get goes through
    // NetworkModule.provideHttpCache anew.
    return provideHttpCache(this.module, (Application) this.applicationProvider.get());
  }

  public static Cache provideHttpCache(NetworkModule instance, Application application) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideHttpCache(application));
  }
}
