package app.di3;

import android.app.Application;

import k8.a_2;
import app.di.UserAgentInterceptor;
import app.inject.b_2;
import app.inject.c_2;

/**
 * Keeps the module and the application source. get() stores nothing, so each call reads the
 * Application again and asks the module again.
 */
public final class UserAgentInterceptorFactory implements c_2<UserAgentInterceptor> {
  public final AppModule2 module;

  public final a_2<Application> applicationProvider;

  public UserAgentInterceptorFactory(AppModule2 module, a_2<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserAgentInterceptor get() {
    return provideInstance(module, applicationProvider.get());
  }

  public static UserAgentInterceptorFactory create(
      AppModule2 module, a_2<Application> applicationProvider) {
    return new UserAgentInterceptorFactory(module, applicationProvider);
  }

  /**
   * Static path for callers that already hold an Application. get() delegates here, so both paths
   * build the interceptor the same way, through provideSocialLoader.
   */
  public static UserAgentInterceptor provideInstance(
      AppModule2 module, Application application) {
    return b_2.d(module.provideSocialLoader(application));
  }
}
