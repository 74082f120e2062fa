/*
 * Each get call goes through the static provideInterceptor, which asks the module for the
 * interceptor and throws if it returns null; the factory itself keeps only the module.
 */
package module;

import okhttp3.Interceptor;

public final class NetworkModule_HeaderInterceptorFactory implements dagger.internal.Factory<Interceptor> {

  public final NetworkModule module;

  public NetworkModule_HeaderInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  public static NetworkModule_HeaderInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_HeaderInterceptorFactory(module);
  }

  @Override
  public Interceptor get() {
    // Nothing is held between calls, and the module builds a new anonymous interceptor each time.
    return provideInterceptor(this.module);
  }

  /**
   * The Interceptor supplied here comes from NetworkModule.provideCacheInterceptor, not the logging
   * interceptor.
   */
  public static Interceptor provideInterceptor(NetworkModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCacheInterceptor());
  }
}
