/*
 * Builds the BillingService through AndroidModule from three dependencies: a Context, the
 * AppPreferences and the UserApi. Each get asks all three providers, in that order, casts their
 * values, and passes them to the static provideBillingService, which rejects a null module result
 * with NullPointerException. No value is kept between calls.
 */
package app.di3;

import android.content.Context;
import app.backend.UserApi;
import app.settings2.AppPreferences;
import jalmelia.coupon.data.service.BillingService;

/** Provides the billing service. */
public final class BillingServiceFactory implements dagger.internal.Factory<BillingService> {
  public final AndroidModule module;
  /**
   * Each of these raw providers is cast in get: context to Context, settings to AppPreferences,
   * user endpoint to UserApi; a mismatched binding throws ClassCastException.
   */
  public final javax.inject.Provider contextProvider;
  public final javax.inject.Provider settingsProvider;
  public final javax.inject.Provider userEndpointProvider;

  public BillingServiceFactory(
      AndroidModule module,
      javax.inject.Provider contextProvider,
      javax.inject.Provider settingsProvider,
      javax.inject.Provider userEndpointProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.userEndpointProvider = userEndpointProvider;
  }

  public static BillingServiceFactory create(
      AndroidModule module,
      javax.inject.Provider contextProvider,
      javax.inject.Provider settingsProvider,
      javax.inject.Provider userEndpointProvider) {
    return new BillingServiceFactory(module, contextProvider, settingsProvider, userEndpointProvider);
  }

  @Override
  public BillingService get() {
    return provideBillingService(
        this.module,
        (Context) this.contextProvider.get(),
        (AppPreferences) this.settingsProvider.get(),
        (UserApi) this.userEndpointProvider.get());
  }

  public static BillingService provideBillingService(
      AndroidModule instance,
      Context context,
      AppPreferences appPreferences,
      UserApi userEndpoint) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        instance.provideBillingService(context, appPreferences, userEndpoint));
  }
}
