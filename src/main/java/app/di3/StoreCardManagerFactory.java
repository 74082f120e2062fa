/*
 * Supplies StoreCardManager objects built by AppModule3 from an ObjectSerializer. get() resolves
 * the serializer Provider each time and passes it to provideInstance, which calls the module and
 * rejects null.
 */
package app.di3;

import cache.ObjectSerializer;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.coupons.storage.StoreCardManager;

public final class StoreCardManagerFactory implements Factory<StoreCardManager> {
  public final AppModule3 module;

  /**
   * The source of the serializer; its scoping decides whether managers share one ObjectSerializer.
   */
  public final Provider<ObjectSerializer> provider;

  public StoreCardManagerFactory(AppModule3 module, Provider<ObjectSerializer> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public StoreCardManager get() {
    return provideInstance(module, provider.get());
  }

  public static StoreCardManagerFactory create(AppModule3 module, Provider<ObjectSerializer> provider) {
    return new StoreCardManagerFactory(module, provider);
  }

  public static StoreCardManager provideInstance(AppModule3 module,
      ObjectSerializer objectSerializer) {
    return Preconditions.checkNotNullFromProvides(module.provideStoreCardManager(objectSerializer));
  }
}
