/*
 * Each get asks the raw dependencyProvider for a RetentionGrantRepository, casts it, and hands it
 * with the stored NetworkModule to the static provideRetentionGrantSource. That method passes it
 * on to bindRetentionGrantSource and throws NullPointerException if that yields null. Nothing is
 * stored between calls.
 */
package app.di3;

import module.NetworkModule;

import app.retention3.RetentionGrantRepository;
import app.retention3.RetentionGrantSource;

/**
 * Supplies the RetentionGrantSource that NetworkModule.bindRetentionGrantSource makes from a
 * RetentionGrantRepository.
 */
public final class RetentionGrantSourceFactory implements dagger.internal.Factory<RetentionGrantSource> {

  public final NetworkModule module;
  /**
   * Must yield a RetentionGrantRepository; the cast in get throws ClassCastException otherwise.
   */
  public final javax.inject.Provider dependencyProvider;

  public RetentionGrantSourceFactory(NetworkModule module, javax.inject.Provider dependencyProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
  }

  public static RetentionGrantSourceFactory create(
      NetworkModule module, javax.inject.Provider dependencyProvider) {
    return new RetentionGrantSourceFactory(module, dependencyProvider);
  }

  @Override
  public RetentionGrantSource get() {
    return provideRetentionGrantSource(
        this.module, (RetentionGrantRepository) this.dependencyProvider.get());
  }

  public static RetentionGrantSource provideRetentionGrantSource(
          NetworkModule instance, RetentionGrantRepository retentionManager) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.bindRetentionGrantSource(retentionManager));
  }
}
