package app.di3;

import com.google.firebase.messaging.FirebaseMessaging;
import k8.a_2;
import app.notifications.StoreTopicSubscriber;
import app.inject.b_2;
import app.inject.c_2;

/**
 * Wraps the FirebaseMessaging source. Each get() resolves it again and asks the module for a
 * StoreTopicSubscriber, so nothing is cached here.
 */
public final class MessagingFactory implements c_2<StoreTopicSubscriber> {
  public final AppModule3 module;

  public final a_2<FirebaseMessaging> messagingProvider;

  public MessagingFactory(
      AppModule3 module, a_2<FirebaseMessaging> messagingProvider) {
    this.module = module;
    this.messagingProvider = messagingProvider;
  }

  @Override
  public StoreTopicSubscriber get() {
    return provideInstance(module, messagingProvider.get());
  }

  public static MessagingFactory create(
      AppModule3 module, a_2<FirebaseMessaging> messagingProvider) {
    return new MessagingFactory(module, messagingProvider);
  }

  /**
   * Static path used by get(). Callers holding a FirebaseMessaging can build the subscriber
   * directly.
   */
  public static StoreTopicSubscriber provideInstance(
      AppModule3 module, FirebaseMessaging firebaseMessaging) {
    return b_2.d(module.provideStoreTopicSubscriber(firebaseMessaging));
  }
}
