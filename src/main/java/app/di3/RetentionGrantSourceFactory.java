package app.di3;

import app.retention3.RetentionGrantRepository;
import app.retention3.RetentionGrantSource;

/**
 * Supplies the RetentionGrantSource that AppModule2.bindRetentionGrantSource makes from a
 * RetentionGrantRepository.
 */
public final class RetentionGrantSourceFactory implements dagger.internal.Factory<RetentionGrantSource> {

  public final AppModule2 module;
  public final javax.inject.Provider dependencyProvider;

  public RetentionGrantSourceFactory(AppModule2 module, javax.inject.Provider dependencyProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
  }

  public static RetentionGrantSourceFactory create(
      AppModule2 module, javax.inject.Provider dependencyProvider) {
    return new RetentionGrantSourceFactory(module, dependencyProvider);
  }

  @Override
  public RetentionGrantSource get() {
    // The cast throws ClassCastException if dependencyProvider yields anything other than a
    // RetentionGrantRepository.
    return provideRetentionGrantSource(
        this.module, (RetentionGrantRepository) this.dependencyProvider.get());
  }

  public static RetentionGrantSource provideRetentionGrantSource(
          AppModule2 instance, RetentionGrantRepository retentionManager) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.bindRetentionGrantSource(retentionManager));
  }
}
