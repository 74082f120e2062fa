/*
 * Supplies the NotificationManager that AndroidModule derives from the Application. Each get
 * requests the Application from a raw provider, casts it, and passes it to the static
 * provideNotificationManager, which throws NullPointerException if the module returns null.
 */
package app.di3;

import android.app.Application;
import android.app.NotificationManager;

public final class NotificationManagerFactory implements dagger.internal.Factory<NotificationManager> {

  public final AndroidModule module;
  /**
   * Its value must be an Application; anything else fails with ClassCastException in get.
   */
  public final javax.inject.Provider applicationProvider;

  public NotificationManagerFactory(AndroidModule module, javax.inject.Provider applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static NotificationManagerFactory create(
      AndroidModule module, javax.inject.Provider applicationProvider) {
    return new NotificationManagerFactory(module, applicationProvider);
  }

  @Override
  public NotificationManager get() {
    return provideNotificationManager(this.module, (Application) this.applicationProvider.get());
  }

  public static NotificationManager provideNotificationManager(
      AndroidModule instance, Application application) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideNotificationManager(application));
  }
}
