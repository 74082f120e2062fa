/*
 * Supplies a UserAgentInterceptor built by NetworkModule from the Application. get() resolves the
 * Application Provider and passes it to provideInstance, which calls the module's
 * provideSocialLoader and null-checks the result.
 */
package module;

import android.app.Application;

import javax.inject.Provider;
import app.di.UserAgentInterceptor;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class NetworkModule_UserAgentInterceptorFactory implements Factory<UserAgentInterceptor> {
  public final NetworkModule module;

  /**
   * Read on every get(), so each new interceptor asks this Provider for the Application again.
   */
  public final Provider<Application> applicationProvider;

  public NetworkModule_UserAgentInterceptorFactory(NetworkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserAgentInterceptor get() {
    return provideInstance(module, applicationProvider.get());
  }

  public static NetworkModule_UserAgentInterceptorFactory create(
      NetworkModule module, Provider<Application> applicationProvider) {
    return new NetworkModule_UserAgentInterceptorFactory(module, applicationProvider);
  }

  public static UserAgentInterceptor provideInstance(
      NetworkModule module, Application application) {
    // The module method called is provideSocialLoader. Its UserAgentInterceptor result is what
    // this factory returns, or an exception is thrown if that result is null.
    return Preconditions.checkNotNullFromProvides(module.provideSocialLoader(application));
  }
}
