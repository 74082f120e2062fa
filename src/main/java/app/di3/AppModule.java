/*
 * Holds the application Context and builds the app-wide objects the factories ask for. Some come
 * from static getInstance calls; others are constructed fresh from arguments the caller passes in.
 * The remote config is set up again on every provideSettings call. SurveyHelper and
 * PeriodicSyncScheduler take values that the other provider methods produce.
 */
package app.di3;

import android.content.Context;

import api.ApiService;
import app.analytics3.Analytics;
import app.api.ResultSource;
import app.api.TokenBasedApiSource;
import coupons.FirebaseTokenProvider;
import module.NetworkModule;
import com.google.android.gms.common.GoogleApiAvailability;
import app.data.CouponUtils;
import app.log.AdvertisingIdProvider;
import app.periodic.PeriodicSyncScheduler;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import app.settings2.AppPreferences;
import app.coupons.storage.CalendarReminders;
import app.coupons.storage.SurveyHelper;
import jalmelia.coupon.R;
import jalmelia.coupon.view.coupon.EmptyStateViewController;

public class AppModule {
  public final Context context;

  public AppModule(Context appContext) {
    // Keeps the application context rather than the one passed in, so an Activity handed to the
    // constructor is not held by the module.
    this.context = appContext.getApplicationContext();
  }

  public AdvertisingIdProvider provideAdvertisingIdProvider() {
    return AdvertisingIdProvider.getInstance(context);
  }

  public String provideDeviceId() {
    // The id is the hash result of the account email that CalendarReminders reads from the
    // context, and it is computed anew on every call.
    return CouponUtils.computeEmailHashes(CalendarReminders.getAccountEmail(context));
  }

  public EmptyStateViewController provideEmptyStateViewController() {
    // A new controller is built on each call, so callers never share one.
    return new EmptyStateViewController();
  }

  public Analytics provideAnalytics() {
    return Analytics.getInstance();
  }

  /**
   * The FirebaseRemoteConfigSettings built with 0L goes to setConfigSettingsAsync before the R.xml.remote_config resource goes to setDefaultsAsync. The same
   * FirebaseRemoteConfig from FirebaseRemoteConfig.getInstance() is then returned.
   */
  public FirebaseRemoteConfig provideSettings() {
    FirebaseRemoteConfig settings = FirebaseRemoteConfig.getInstance();
    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
        .setMinimumFetchIntervalInSeconds(0L)
        .build();
    settings.setConfigSettingsAsync(configSettings);
    // Both setter calls are asynchronous and their tasks are not awaited, so the returned instance
    // may not yet have the settings or defaults applied.
    settings.setDefaultsAsync(R.xml.remote_config);
    return settings;
  }

  public GoogleApiAvailability provideGoogleApiAvailability() {
    return GoogleApiAvailability.getInstance();
  }

  public AppPreferences providePreferences() {
    return AppPreferences.getInstance(context);
  }

  public SurveyHelper provideSession(AppPreferences preferences, FirebaseRemoteConfig settings) {
    return new SurveyHelper(preferences, settings);
  }

  public PeriodicSyncScheduler provideAvailabilityChecker(
      GoogleApiAvailability googleApiAvailability, AppPreferences preferences) {
    // The module's own application context is added to the two injected values.
    return new PeriodicSyncScheduler(googleApiAvailability, preferences, context);
  }

  /** The trending stores' source: the backend asked with the signed-in user's token (RepositoryFactory2). */
  public ResultSource provideMarketService(ApiService api, FirebaseTokenProvider tokenProvider) {
    // NetworkModule.API_KEY is passed as the first constructor argument, followed by the api and
    // the token provider.
    return new TokenBasedApiSource(NetworkModule.API_KEY, api, tokenProvider);
  }
}
