package app.di3;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.auth3.AuthRepository;
import app.backend.UserApi;
import app.settings2.AppPreferences;
import jalmelia.coupon.data.service.BillingService;
import image.ImageLoader;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Supplies the Android framework objects of the graph, all from the one Application it is built
 * with: the Application itself, its Context, the system NotificationManager and the default
 * SharedPreferences.
 */
public class AndroidModule {
  public final Application application;

  public AndroidModule(Application application) {
    this.application = application;
  }

  public Application provideApplication() {
    return application;
  }

  /** The Application serves as the Context, so nothing that takes it can outlive it. */
  public Context provideAppContext() {
    return application;
  }

  public NotificationManager provideNotificationManager(Application application) {
    return (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /** The same default preferences file that the app's screens read and write. */
  public SharedPreferences provideSharedPreferences(Application application) {
    return PreferenceManager.getDefaultSharedPreferences(application);
  }

  public AuthRepository provideAuthStore(FirebaseAuth firebaseAuth) {
    return new AuthRepository(firebaseAuth);
  }

  /** The image loader built from the Application (ImageLoaderV2Factory asks for it by this name). */
  public ImageLoader provideImageLoader(Application application) {
    return new ImageLoader(application);
  }

  /** The billing service (BillingServiceFactory). */
  public BillingService provideBillingService(Context context, AppPreferences settingsProvider, UserApi subscriptionRepository) {
    return new BillingService(context, settingsProvider, subscriptionRepository);
  }
}
