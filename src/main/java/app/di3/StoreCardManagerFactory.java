package app.di3;

import cache.ObjectSerializer;
import k8.a_2;
import app.inject.b_2;
import app.inject.c_2;
import app.coupons.storage.StoreCardManager;

/**
 * Builds a StoreCardManager from an ObjectSerializer. The serializer is resolved on every get(),
 * and the factory holds no manager.
 */
public final class StoreCardManagerFactory implements c_2<StoreCardManager> {
  public final AppModule3 module;

  public final a_2<ObjectSerializer> provider;

  public StoreCardManagerFactory(AppModule3 module, a_2<ObjectSerializer> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public StoreCardManager get() {
    return provideInstance(module, provider.get());
  }

  public static StoreCardManagerFactory create(AppModule3 module, a_2<ObjectSerializer> provider) {
    return new StoreCardManagerFactory(module, provider);
  }

  /**
   * Static path that get() delegates to. It takes an ObjectSerializer that is already resolved.
   */
  public static StoreCardManager provideInstance(AppModule3 module,
      ObjectSerializer objectSerializer) {
    return b_2.d(module.provideStoreCardManager(objectSerializer));
  }
}
