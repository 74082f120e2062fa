package app.di3;

import android.app.Application;
import android.app.NotificationManager;

/**
 * Supplies the NotificationManager that AndroidModule.provideNotificationManager gets for the
 * Application.
 */
public final class NotificationManagerFactory implements p7.c_2<NotificationManager> {

  public final AndroidModule module;
  public final k8.a_2 applicationProvider;

  public NotificationManagerFactory(AndroidModule module, k8.a_2 applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static NotificationManagerFactory create(
      AndroidModule module, k8.a_2 applicationProvider) {
    return new NotificationManagerFactory(module, applicationProvider);
  }

  @Override
  public NotificationManager get() {
    // The cast throws ClassCastException if applicationProvider yields anything other than an
    // Application.
    return provideNotificationManager(this.module, (Application) this.applicationProvider.get());
  }

  public static NotificationManager provideNotificationManager(
      AndroidModule instance, Application application) {
    return p7.b_2.d(instance.provideNotificationManager(application));
  }
}
