/*
 * Produces a StoreTopicSubscriber from a FirebaseMessaging instance. get() resolves the messaging
 * Provider and passes it, with AppModule3, to provideInstance, which asks the module for the
 * subscriber and rejects null.
 */
package app.di3;

import com.google.firebase.messaging.FirebaseMessaging;
import javax.inject.Provider;
import app.notifications.StoreTopicSubscriber;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class MessagingFactory implements Factory<StoreTopicSubscriber> {
  public final AppModule3 module;

  /**
   * Resolved on each get(), so this Provider's scoping decides whether subscribers share one
   * FirebaseMessaging.
   */
  public final Provider<FirebaseMessaging> messagingProvider;

  public MessagingFactory(
      AppModule3 module, Provider<FirebaseMessaging> messagingProvider) {
    this.module = module;
    this.messagingProvider = messagingProvider;
  }

  @Override
  public StoreTopicSubscriber get() {
    return provideInstance(module, messagingProvider.get());
  }

  public static MessagingFactory create(
      AppModule3 module, Provider<FirebaseMessaging> messagingProvider) {
    return new MessagingFactory(module, messagingProvider);
  }

  public static StoreTopicSubscriber provideInstance(
      AppModule3 module, FirebaseMessaging firebaseMessaging) {
    return Preconditions.checkNotNullFromProvides(module.provideStoreTopicSubscriber(firebaseMessaging));
  }
}
