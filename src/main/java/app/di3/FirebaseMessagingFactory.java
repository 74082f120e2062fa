/*
 * Supplies FirebaseMessaging through AppModule3, which returns FirebaseMessaging.getInstance(), so
 * each get yields the library's default-app instance rather than a new object. A null result would
 * throw NullPointerException.
 */
package app.di3;

import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseMessagingFactory implements dagger.internal.Factory<FirebaseMessaging> {

  public final AppModule3 appModule;

  public FirebaseMessagingFactory(AppModule3 appModule) {
    this.appModule = appModule;
  }

  public static FirebaseMessagingFactory create(AppModule3 appModule) {
    return new FirebaseMessagingFactory(appModule);
  }

  @Override
  public FirebaseMessaging get() {
    return provideFirebaseMessaging(this.appModule);
  }

  public static FirebaseMessaging provideFirebaseMessaging(AppModule3 instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideFirebaseMessaging());
  }
}
