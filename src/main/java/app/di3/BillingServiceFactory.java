package app.di3;

import android.content.Context;
import app.backend.UserApi;
import app.settings2.AppPreferences;
import jalmelia.coupon.data.service.BillingService;

/** Provides the billing service. */
public final class BillingServiceFactory implements p7.c_2<BillingService> {
  public final AndroidModule module;
  public final k8.a_2 contextProvider;
  public final k8.a_2 settingsProvider;
  public final k8.a_2 userEndpointProvider;

  /**
   * The three providers share one declared type, so passing them out of order compiles and only
   * fails as a ClassCastException in get.
   */
  public BillingServiceFactory(
      AndroidModule module,
      k8.a_2 contextProvider,
      k8.a_2 settingsProvider,
      k8.a_2 userEndpointProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.userEndpointProvider = userEndpointProvider;
  }

  public static BillingServiceFactory create(
      AndroidModule module,
      k8.a_2 contextProvider,
      k8.a_2 settingsProvider,
      k8.a_2 userEndpointProvider) {
    return new BillingServiceFactory(module, contextProvider, settingsProvider, userEndpointProvider);
  }

  @Override
  public BillingService get() {
    // Every call asks all three providers again and goes back to the module; this factory keeps
    // nothing.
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
    return p7.b_2.d(
        instance.provideBillingService(context, appPreferences, userEndpoint));
  }
}
